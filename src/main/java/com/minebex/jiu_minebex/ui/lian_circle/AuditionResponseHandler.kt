/*
 * Receives the text reply of an HTTP request made through the loopj async client and writes the
 * body to the log; failure and finish run nothing beyond the base class.
 */
package com.minebex.jiu_minebex.ui.lian_circle

import com.loopj.android.http.TextHttpResponseHandler
import com.minebex.jiu_minebex.utils.NXLog
import org.apache.http.Header
import org.json.JSONObject

internal class AuditionResponseHandler : TextHttpResponseHandler() {
    override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
        NXLog.info(responseString)
        var obj = JSONObject(responseString)

    }

    override fun onFinish() {
        super.onFinish()

    }

    override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {

    }
}
