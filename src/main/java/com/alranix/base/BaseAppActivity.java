/*
 * Hosts the Unity player: it hides the title bar, stores the application context in a static
 * field, starts JniService and passes create, pause, resume and destroy on to the share delegate
 * when one is registered. The clipboard helpers reach the system service through that static
 * context, so they only work after onCreate has run.
 */
package com.alranix.base;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.Window;
import android.widget.ImageView;

import com.alranix.cinterface.UMShareInterface;
import com.alranix.service.JniService;

public class BaseAppActivity extends UnityPlayerActivity
{



    private ClipboardManager m_clipboard = null;
    /**
     * Null until onCreate assigns the application context; both clipboard methods dereference it,
     * so calling them earlier throws.
     */
    public static Context m_instance;//上下文

    public int isForeground = -1;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this runs ahead of
        // super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
        super.onCreate(savedInstanceState);
        m_instance = getApplicationContext();
        JniService.init(BaseAppActivity.this);
        // The delegate may never be set, so every forwarded call checks for null and the activity
        // runs without one.
        if (UMShareInterface.getDelegate() != null){
            UMShareInterface.getDelegate().initActivity(this);
        }


    }
    @Override
    public void onPause() {
        super.onPause();
        if (UMShareInterface.getDelegate() != null) {
            UMShareInterface.getDelegate().onPause();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (UMShareInterface.getDelegate() != null) {
            UMShareInterface.getDelegate().onResume();
        }
    }
    @Override
    public void onStop() {
        super.onStop();

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (UMShareInterface.getDelegate() != null) {
            UMShareInterface.getDelegate().onDestroy();
        }
    }

    /**
     * 保存Text内容至剪贴板
     *
     * @param str 要保存至剪贴板的Text
     */
    public void copyTextToClipboard(String str) throws Exception {
        // Gives the calling thread a Looper when it has none, so this can be called from a thread
        // other than the main one.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        // Looked up on every call and kept in the field, which getTextFromClipboard then reuses
        // instead of looking it up again.
        m_clipboard = (ClipboardManager) (m_instance.getSystemService(Service.CLIPBOARD_SERVICE));
        ClipData mClipData = ClipData.newPlainText("data", str);
        m_clipboard.setPrimaryClip(mClipData);
    }

    /**
     * get string from clipboard
     *
     * @return string or "null"
     */
    public String getTextFromClipboard() {
        // The literal string "null" is returned for an empty or non-plain-text clipboard. Only the
        // first item is read.
        if (m_clipboard == null) {
            m_clipboard = (ClipboardManager) (m_instance.getSystemService(Service.CLIPBOARD_SERVICE));
        }
        // The field can still be null if the service lookup returned nothing; that case also falls
        // through to "null".
        if (m_clipboard != null && m_clipboard.hasPrimaryClip()) {
            if (m_clipboard.getPrimaryClipDescription().hasMimeType("text/plain")) {
                return m_clipboard.getPrimaryClip().getItemAt(0).getText().toString();
            }
        }
        return "null";
    }

    public void hideLogo()
    {
    }
}
