/*
 * Runs queued HTTP requests one at a time, in queue order, on a single background thread. start
 * adds a request and wakes the thread. The thread takes each request under the lock, calls
 * doRequest outside it, and then hands the request to HttpReceiver. The worker and the public
 * methods share the queue and the stop and finish flags under the singleton's monitor. onDestroy
 * ends the worker and clears the singleton, so the next getInstance builds a new sender and a new
 * thread.
 */
package com.milevo.SKHEROCOLLECT.http;

import com.milevo.SKHEROCOLLECT.http.req.AbstractHttpRequest;

import java.util.LinkedList;

/**
 * Http 송신 처리
 *
 */
public class HttpSender {
    private static HttpSender instance;
    private LinkedList<AbstractHttpRequest> queue;
    private HttpSenderThread thread = null;
    /**
     * Starts true, so the worker waits until start or startThread clears it.
     */
    private boolean stop = true;
    private boolean finish = false;

    private HttpSender() {
        this.queue = new LinkedList<AbstractHttpRequest>();
        this.thread = new HttpSenderThread();
    }

    private class HttpSenderThread extends Thread {

        /**
         * 현재 대기중인지 여부(true 대기중, false 작업중)
         */
        boolean isStopped = false;

        @Override
        public void run() {

            try {
                while (true) {
                    if (finish) {
                        break;
                    }
                    AbstractHttpRequest request = null;

                    synchronized (instance) {

                        // The worker waits while stopped or while the queue is empty. startThread
                        // notifies only when isStopped is set, and both steps happen under this
                        // same monitor.
                        if (stop || (queue.size() == 0)) {
                            isStopped = true;
                            instance.wait();
                            isStopped = false;
                        }

                        if (queue.size() > 0) {
                            request = queue.remove();
                        }
                    }

                    // doRequest runs outside the lock, so new requests can be queued while it
                    // works.
                    if (request != null) {
                        request.doRequest();
                        HttpReceiver.getInstance().offer(request);
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt from onDestroy during the wait ends the thread here.
                isStopped = false;
            }
        }

    }

    /**
     * 송신자 정보 가져오기
     * @return 송신자 정보
     */
    public static HttpSender getInstance() {
        // The worker thread starts once, when the first instance is created.
        if (instance == null) {
            instance = new HttpSender();
            instance.thread.start();
        }
        return instance;
    }


    /**
     * 요청을 대기열에 추가하고 스레드 시작
     *
     * @param request http 요청자
     */
    public synchronized void start(AbstractHttpRequest request) {
        this.queue.offer(request);
        this.startThread();
    }

    /**
     * 스레드 멈춤
     */
    public synchronized void stopThread() {
        this.stop = true;
    }

    /**
     * 스레드 시작
     */
    public synchronized void startThread() {
        this.stop = false;
        if (this.thread.isStopped) {
            notify();
        }
    }


    public synchronized void onDestroy() {
        this.finish = true;
        this.queue.clear();
        // A busy worker is not interrupted. It sees finish at the top of its next loop, after its
        // current request completes.
        if (this.thread.isStopped) {
            this.thread.interrupt();
        }
        instance = null;
    }

}
