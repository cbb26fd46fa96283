/*
 * Turns the platform's three call states into four signals by remembering the previous state.
 * Going off-hook straight from ringing counts as answering; going off-hook from any other state
 * counts as dialling out. Construct it with a Context, set a callback, then call startListening,
 * after which state changes arrive through onCallStateChanged.
 */
package app.ui.dialogs;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CallStateListener extends PhoneStateListener {
    public boolean listening = false;
    /**
     * Starts idle, so an off-hook event seen before any ringing reports signal 2.
     */
    public int lastState = TelephonyManager.CALL_STATE_IDLE;
    public TelephonyManager telephony = null;
    public CallStateCallback callback = null;


    /**
     * signal: 0 空闲，1 接听来电，2 去电，3 响铃
     */
    public interface CallStateCallback{
        void onCallState(int signal,String phone);
    }

    /**
     * 构造函数
     * @param context  Android中的Context类，全局
     */
    public CallStateListener(Context context) {
        telephony = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 开始监听，已在监听时返回 false
     */
    public boolean startListening()
    {
        // Nothing in this class resets the flag, so startListening registers at most once per
        // instance.
        if (listening == true)
        {
            return false;
        }
        else
        {
            listening = true;
            telephony.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
            return true;
        }
    }

    @Override
    public void onCallStateChanged(int state, final String number) {
        switch (state)
        {
            case TelephonyManager.CALL_STATE_IDLE:
                if(callback!=null) callback.onCallState(0,number);
                // Updated even when there is no callback, so the ringing-to-off-hook check stays
                // correct after one is set later.
                lastState = state;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if(callback!=null){
                    // 之前在响铃则为接听来电，否则为去电
                    if(lastState==TelephonyManager.CALL_STATE_RINGING){
                        callback.onCallState(1,number);
                    }else {
                        callback.onCallState(2,number);
                    }
                }
                lastState = state;
                break;
            case  TelephonyManager.CALL_STATE_RINGING:
                if(callback!=null) callback.onCallState(3,number);
                lastState = state;
                break;
            // Unknown states leave lastState unchanged.
            default:
                break;
        }
    }

    public void setCallback(CallStateCallback callback) {
        this.callback = callback;
    }
}
