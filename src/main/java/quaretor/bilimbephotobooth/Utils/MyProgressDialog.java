/*
 * Wraps a ProgressDialog whose message and cancelable flag are fixed at construction. The shorter
 * constructors default to "Please wait" and not cancelable.
 */
package quaretor.bilimbephotobooth.Utils;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog {
    ProgressDialog progressDialog;

    public MyProgressDialog(Context curContext) {
        this(curContext, "Please wait");
    }

    public MyProgressDialog(Context curContext, String msg) {
        this(curContext, msg, false);
    }

    public MyProgressDialog(Context curContext, String msg, boolean status) {
        progressDialog = new ProgressDialog(curContext);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(status);
    }

    public void show() {
        progressDialog.show();
    }

    /**
     * Dismisses only while showing, so calling cancel twice, or before show, does nothing.
     */
    public void cancel() {
        if (isShowing())
            progressDialog.dismiss();
    }

    public boolean isShowing() {
        return progressDialog.isShowing();
    }


}
