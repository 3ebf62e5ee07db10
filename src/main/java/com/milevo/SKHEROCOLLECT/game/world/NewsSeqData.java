/*
 * Turns a JSON array found under a given key into a list of records, each holding the integer
 * newsSeq of one array element.
 */
package com.milevo.SKHEROCOLLECT.game.world;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsSeqData extends RecvObject {
    //---------------------------------
    int value;
    //---------------------------------
    public static ArrayList<NewsSeqData> createListWithRecvData( JSONObject _recvData, String _key ){
        try {
            ArrayList<NewsSeqData> list = new ArrayList<NewsSeqData>();

            // A missing key or a non-array value gives null here, so the result is an empty list.
            JSONArray newsSeqArr = _recvData.optJSONArray(_key);

            if( newsSeqArr != null ){
                for( int idx = 0; idx < newsSeqArr.length(); idx++ ){
                    NewsSeqData newsSeqData = new NewsSeqData();

                    // getJSONObject throws JSONException when an element is not an object; the
                    // catch below rethrows it as ApplicationException.
                    newsSeqData.initWithRecvData(newsSeqArr.getJSONObject(idx));

                    list.add(newsSeqData);
                }
            }

            return list;
        }catch ( JSONException e ){
            throw new ApplicationException(e);
        }
    }

    @Override
    public void initWithRecvData( JSONObject _recvData ){
        // A missing newsSeq field gives 0.
        this.value = _recvData.optInt("newsSeq", 0);
    }
    //---------------------------------
}
