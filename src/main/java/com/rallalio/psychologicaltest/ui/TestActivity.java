/*
 * Intro and result screen for one test, driven by the intent extras DataEntity, type and
 * resultCount. Type 1 shows the test card with a start button that opens TestTopicActivity. Type 2
 * is reached after answering, and its button asks the server for the result of resultCount. Type 3
 * shows a result already stored by SpDataUtils. A fetched result is saved locally together with
 * the entity marked done, and the share button renders the scroll content to an image file and
 * hands it to the system share sheet.
 */
package com.rallalio.psychologicaltest.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.share.SystemShareUtils;
import com.yc.basis.utils.BitmapUtils;
import com.yc.basis.utils.File10Util;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;
import com.rallalio.psychologicaltest.R;
import com.rallalio.psychologicaltest.dialog.LoginDialog;
import com.rallalio.psychologicaltest.dialog.NoVipDialog;
import com.rallalio.psychologicaltest.entity.DataEntity;
import com.rallalio.psychologicaltest.http.HttpData;
import com.rallalio.psychologicaltest.utils.SpDataUtils;

public class TestActivity extends BasisBaseActivity {

    private ImageView bg;
    private TextView bt;
    private TextView desc;
    private TextView cs;
    private DataEntity dataEntity;
    /**
     * Screen mode 1, 2 or 3; any other value sets no title and leaves the layouts as inflated.
     */
    private int type=1;
    private View layout;
    /**
     * Total score from the answer screen, sent to the server in lookResult; it is 0 when the extra
     * is absent.
     */
    private int resultCount=0;
    private TextView resultTitle;
    private TextView resultDesc;
    private NoVipDialog dialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_test);
        // Confirming the no-VIP dialog opens VipActivity.
        dialog = new NoVipDialog(this);
        dialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object data) {
                Intent intent=new Intent(getApplicationContext(), VipActivity.class);
                startActivity(intent);
            }
        });

        bg = findViewById(R.id.iv_test_bg);
        bt = findViewById(R.id.tv_test_bt);
        desc = findViewById(R.id.tv_test_desc);

        // Read without a null check, so every caller must put a DataEntity extra.
        dataEntity= (DataEntity) getIntent().getSerializableExtra("DataEntity");
        type=getIntent().getIntExtra("type",1);
        resultCount=getIntent().getIntExtra("resultCount",0);

        layout = findViewById(R.id.ll_test_result);
        cs =  findViewById(R.id.iv_test_cs);
        resultTitle = findViewById(R.id.tv_test_resultTitle);
        resultDesc = findViewById(R.id.tv_test_resultDesc);

        GlideUtil.loadImage(dataEntity.photo,bg);
        bt.setText(dataEntity.name);
        desc.setText(dataEntity.desc);
    }

    @Override
    protected void initData() {
        setTextBlack(false);
        if(type==1){
            layout.setVisibility(View.GONE);
            setTitleText("测试");
            cs.setText(getString(R.string.ljcs));
        }else if(type==2){
            layout.setVisibility(View.GONE);
            setTitleText("测试结果");
            cs.setText(getString(R.string.ckjg));
        }else if(type==3){
            setTitleText("测试结果");
            // Type 3 reads the saved result by test id instead of calling the server.
            DataEntity entity = SpDataUtils.getResult(dataEntity.id);
            resultTitle.setText(entity.name);
            resultDesc.setText(entity.desc);
            cs.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
        }
    }

    private void lookResult(){
        showLoadLayout();
        HttpData.psyAnswer(dataEntity.id,resultCount,new BaseHttpListener(){
            @Override
            public void success(Object data) {
                DataEntity entity= (DataEntity) data;
                // The entity is saved as done and the result is stored under the same id, which is
                // what getResult returns for a type 3 visit.
                dataEntity.isOk=true;
                SpDataUtils.save(dataEntity);
                SpDataUtils.saveResult(dataEntity.id,entity);
                resultTitle.setText(entity.name);
                resultDesc.setText(entity.desc);
                cs.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                removeLoadLayout();
            }

            @Override
            public void error(String msg) {
                removeLoadLayout();
            }
        });
    }

    @Override
    public void baseClick(View view) {
        switch (view.getId()){
            case R.id.iv_test_cs:{
                if(type==1){
                    // Starting afresh marks the stored entity as not done before the question
                    // screen opens; finish removes this intro from the back stack.
                    dataEntity.isOk=false;
                    SpDataUtils.save(dataEntity);
                    Intent intent = new Intent(getApplicationContext(),TestTopicActivity.class);
                    intent.putExtra("DataEntity",dataEntity);
                    startActivity(intent);
                    finish();
                }else if(type==2){
                    // Viewing a result needs login first, then VIP status, except for the two
                    // listed test ids, which skip the VIP check.
                    if(!SPUtils.isLogin()){
                        LoginDialog loginDialog = new LoginDialog(this);
                        loginDialog.myShow();
                        return;
                    }

                    if(!SPUtils.isVip()&&!dataEntity.id.equals("1995")&&!dataEntity.id.equals("1994")){
                        dialog.myShow();
                        return;
                    }

                    lookResult();
                }
            }break;
            case R.id.iv_test_share:{  //分享
                showLoadLayout();
                // The whole scroll content is captured.
                ScrollView scrollView = findViewById(R.id.sl_test);
                Bitmap bitmap = BitmapUtils.shotScrollView(scrollView);
                // The file name is the current time in milliseconds plus .png.
                SystemShareUtils.shareFile(File10Util.saveBitmap(System.currentTimeMillis()+".png",bitmap));
                removeLoadLayout();
            }break;
            case R.id.tv_test_zcyc:{  //重新测试
                Intent intent = new Intent(getApplicationContext(),TestTopicActivity.class);
                intent.putExtra("DataEntity",dataEntity);
                startActivity(intent);
                finish();
            }break;
        }
    }
}
