/*
 * Specializes RequestLibraryList for the logged-in user. It passes UserData.getLoginSno() to the
 * inherited setSno and sends the reply to UserData.recvMyLibraryDataReq instead of the parent's
 * handler.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.game.UserData;

import org.json.JSONObject;

public class RequestMyLibraryList extends RequestLibraryList
{
    public RequestMyLibraryList()
    {
        UserData ud = UserData.getInstance();
        
        addDefaultParameter();
        // Unlike RequestMasterList, a null login sno is not replaced here.
        setSno(ud.getLoginSno());
    }

    @Override
    public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause )
    {
        UserData.getInstance().recvMyLibraryDataReq(_isSuccess, _resCode, _recvData, _cause);
    }
    
}
