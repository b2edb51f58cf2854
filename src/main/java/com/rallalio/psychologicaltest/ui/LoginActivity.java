/*
 * Phone-number login screen: the user requests an SMS code, types it, ticks an agreement line and
 * logs in. initView binds the views and builds the agreement sentence. initData turns the
 * sentence's two document names into coloured clickable links and sets the tick icon. baseClick
 * routes taps to sending the code, toggling agreement or logging in. The agreement flag lives in
 * SPUtils and drives both the tick icon and a login precondition, and a CountDownTimer started
 * after a successful SMS request locks the send button for a minute.
 */
package com.rallalio.psychologicaltest.ui;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.DrawableUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.rallalio.psychologicaltest.R;

public class LoginActivity extends BasisBaseActivity {

    /**
     * Full agreement sentence; initData finds the two link ranges inside it by text search.
     */
    private String value;
    private String desc="用户协议", desc2="隐私政策";
    private TextView xy;
    private EditText phone, yzm;
    private TextView send;
    private CountDownTimer timer;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        phone = findViewById(R.id.et_login_phone);
        yzm = findViewById(R.id.et_login_yzm);
        send = findViewById(R.id.tv_login_send);
        xy = findViewById(R.id.tv_login_xy);
        value = "我已阅读并同意"+getString(R.string.app_name)+desc+"与"+desc2;
        send.setOnClickListener(this);
        xy.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Offsets come from the first match of each name in value, so each span covers exactly the
        // characters of desc or desc2 as appended in initView.
        final int descStart = value.indexOf(desc);
        final int desc2Start = value.indexOf(desc2);
        SpannableString mSpannableString = new SpannableString(value);
        ClickableSpan descSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Disabling xy for 200 ms keeps the tap that opens the document from also reaching
                // baseClick's tv_login_xy case and flipping the agreement tick.
                xy.setEnabled(false);
                BasisInfo.startXY();
                xy.postDelayed(() -> xy.setEnabled(true),200);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);  //去除下划线
            }
        };
        ClickableSpan desc2Span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                xy.setEnabled(false);
                BasisInfo.startZC();
                xy.postDelayed(() -> xy.setEnabled(true),200);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);  //去除下划线
            }
        };
        mSpannableString.setSpan(descSpan, descStart, descStart+desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(desc2Span, desc2Start, desc2Start+desc2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置部分文字颜色
        mSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), descStart, descStart+desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), desc2Start, desc2Start+desc2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        xy.setText(mSpannableString);
        xy.setHighlightColor(getResources().getColor(R.color.color_00000000));  //点击不盖色
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not receive taps.
        xy.setMovementMethod(LinkMovementMethod.getInstance());

        // Agreement is cleared here, so the tick starts off and the user must tick it again on
        // this screen before logging in.
        SPUtils.setAgree(false);
        if(SPUtils.getAgree()){
            DrawableUtil.drawableLeft(xy,R.drawable.login_y);
        }else{
            DrawableUtil.drawableLeft(xy,R.drawable.login_n);
        }
    }

    private void time(){
        // Runs for 60 s with a 1 s tick; the label shows whole seconds left by integer division,
        // e.g. 45500 ms remaining shows 45S.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The button stays disabled for the whole countdown and is enabled again only in
                // onFinish.
                send.setEnabled(false);
                send.setText(millisUntilFinished/1000+"S");
            }
            @Override
            public void onFinish() {
                send.setEnabled(true);
                send.setText("获取");
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching the views of a destroyed activity; timer is
        // still null if no code was ever sent.
        if(timer!=null)timer.cancel();
        super.onDestroy();
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()){
            case R.id.tv_login_send:{
                // Only the length is checked, so any 11-character input passes; other lengths stop
                // here before the loading layout is shown.
                if(phone.getText().toString().length()!=11){
                    Toaster.toast("请输入正确的手机号");
                    return;
                }
                showLoadLayout();
                HttpCommon.sms(phone.getText().toString(),new BaseHttpListener(){
                    @Override
                    public void success(Object data) {
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the button usable.
                        time();
                        Toaster.toast("发送成功");
                        removeLoadLayout();
                    }

                    @Override
                    public void error(String msg) {
                        removeLoadLayout();
                    }
                });
            }break;
            case R.id.tv_login_xy:{
                // Each tap flips the stored flag and the left drawable together, keeping the icon
                // in step with SPUtils.
                if(SPUtils.getAgree()){
                    DrawableUtil.drawableLeft(xy,R.drawable.login_n);
                    SPUtils.setAgree(false);
                }else{
                    DrawableUtil.drawableLeft(xy,R.drawable.login_y);
                    SPUtils.setAgree(true);
                }
            }break;
            case R.id.tv_login_dl:{
                if(phone.getText().toString().length()!=11){
                    Toaster.toast("请输入正确的手机号");
                    return;
                }
                // The code must be exactly 6 characters; checks run in the order phone, code,
                // agreement, and the first failure shows its toast and stops.
                if(yzm.getText().toString().length()!=6){
                    Toaster.toast("请输入正确的验证码");
                    return;
                }
                if(!SPUtils.getAgree()){
                    Toaster.toast("请先阅读和同意协议");
                    return;
                }
                showLoadLayout();
                HttpCommon.mobileLogin(phone.getText().toString(),yzm.getText().toString(),new BaseHttpListener(){
                    @Override
                    public void success(Object data) {
                        Toaster.toast("登录成功");
                        // On success the screen closes itself; the loading layout is removed in
                        // both callbacks.
                        finish();
                        removeLoadLayout();
                    }

                    @Override
                    public void error(String msg) {
                        removeLoadLayout();
                    }
                });
            }break;
        }
    }
}
