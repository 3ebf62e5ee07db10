package com.milevo.SKHEROCOLLECT.http;

import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.gamescene.BaseScene;
import com.milevo.SKHEROCOLLECT.http.req.AbstractHttpRequest;

import java.util.LinkedList;

/**
 * 서버 수신 처리 클래스
 */
public class HttpReceiver {
    private static HttpReceiver instance;
    /**
     * Guarded by this. The sender thread offers requests and the game loop drains them.
     */
    private LinkedList<AbstractHttpRequest> queue;

    /**
     * HTTP 수신자 생성자
     */
    private HttpReceiver() {
        this.queue = new LinkedList<AbstractHttpRequest>();
    }

    /**
     * 수신자 정보 가져오기
     *
     * @return HttpReceiver 수신자 정보
     */
    public static HttpReceiver getInstance() {
        if (instance == null) {
            instance = new HttpReceiver();
        }
        return instance;
    }

    /**
     * 수신 대기열에 요청 추가
     *
     * @param request
     */
    public synchronized void offer(AbstractHttpRequest request) {
        this.queue.offer(request);
    }

    /**
     * Http 수신 처리
     *
     * @param scene 현재 씬
     */
    public void receiveProcess(BaseScene scene) {
        while (true) {
            AbstractHttpRequest request = null;
            // Taken under the lock but handled outside it, so offer() is not blocked while
            // doReceive runs.
            synchronized (this) {
                if (this.queue.size() > 0) {
                    request = this.queue.remove();
                }
            }
            if (request != null) {
                GameManager gm = GameManager.getInstance();
                int tempScene = gm.getCurrentScene();
                boolean ret = request.doReceive(scene);
                // 씬이 바뀌지 않았을 때만 다음 요청을 계속 처리
                if ((ret) && (tempScene == gm.getCurrentScene())) {
                    continue;
                }
            }
            // An empty queue, a false return or a scene change ends this pass; remaining requests
            // wait for the next call.
            break;
        }
    }

    /**
     * 데이터를 받았는지 확인하는 처리
     *
     * @param _isSuccess    성공 여부
     * @param _responseCode  응답 코드
     * @return 정상 데이터면 true, 아니면 false
     */
    public static boolean checkRecvDataReadOk(boolean _isSuccess, int _responseCode) {
        // Response code 0 is the only code accepted as success.
        return  _isSuccess && (_responseCode == Protocol.RECV_RESPONCE_CODE_OK);
    }

    public synchronized void onDestroy() {
        this.queue.clear();
        // The next getInstance call creates a fresh, empty receiver.
        instance = null;
    }
}
