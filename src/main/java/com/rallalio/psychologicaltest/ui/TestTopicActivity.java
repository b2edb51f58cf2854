/*
 * Question-by-question answering screen for one test. initData loads the question list for the
 * test id into allData, and update copies the current question's options into mData, the adapter's
 * list. Picking an option records its position on the current TopicEntity, adjusts the running
 * score resultCount and moves on after a short delay, while up and next step between questions.
 * Submit is allowed only on the answered last question and passes the score to TestActivity as
 * type 2. Leaving through the back button or back layout goes through a confirm dialog.
 */
package com.rallalio.psychologicaltest.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SpannableUtils;
import com.yc.basis.utils.Toaster;
import com.rallalio.psychologicaltest.R;
import com.rallalio.psychologicaltest.entity.AnswerEntity;
import com.rallalio.psychologicaltest.entity.DataEntity;
import com.rallalio.psychologicaltest.http.HttpData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TestTopicActivity extends BasisBaseActivity {

    private DataEntity dataEntity;
    private ImageView bg;
    private TextView bt;
    private TextView tm;
    private TextView count;
    private TextView save;
    /**
     * One entry per question in server order; index points into it.
     */
    private List<TopicEntity> allData=new ArrayList<>();
    private CommonRecyclerAdapter adapter;
    /**
     * Options of the question at index, refilled by update and shown by the adapter.
     */
    private List<AnswerEntity> mData=new ArrayList<>();
    private RecyclerView rlv;
    private int index=0;
    /**
     * Sum of fraction over the chosen option of every answered question.
     */
    private int resultCount=0;
    private CommonDialog dialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_test_topic);
        dialog = new CommonDialog(this);
        dialog.setDesc("测试还未完成，确定退出么?");
        dialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object data) {
                finish();
            }
        });
        setTextBlack(false);

        dataEntity= (DataEntity) getIntent().getSerializableExtra("DataEntity");
        bg = findViewById(R.id.iv_test_topic_bg);
        bt = findViewById(R.id.tv_test_topic_title);
        tm = findViewById(R.id.tv_test_topic_tm);
        count = findViewById(R.id.tv_test_topic_count);
        save = findViewById(R.id.tv_test_topic_save);
        rlv = findViewById(R.id.rlv_test_topic);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonRecyclerAdapter<AnswerEntity>(this,mData,R.layout.activity_test_topic_item) {
            @Override
            public void convert(RecyclerViewHolder helper, AnswerEntity item, int position) {
                ImageView select = helper.getView(R.id.iv_test_topic_item_select);
                TextView name = helper.getView(R.id.tv_test_topic_item_name);
                // An option is drawn selected when its position equals the choice stored on the
                // current question.
                select.setSelected(allData.get(index).index==position);
                name.setText(item.desc);
            }
        };
        rlv.setAdapter(adapter);
        save.setOnClickListener(this);
        GlideUtil.loadImage(dataEntity.photo,bg);
        bt.setText(dataEntity.name);
    }

    @Override
    protected void initData() {
        setTitleText("测试");

        adapter.setRecyclerOnIntemClickListener((view, position) -> {
            // Changing an answer first removes the old option's fraction, e.g. score 10, old
            // choice worth 3, new worth 5 gives 10 - 3 + 5 = 12.
            if(allData.get(index).index>=0){
                resultCount-=mData.get(allData.get(index).index).fraction;
            }
            allData.get(index).index=position;
            resultCount+=mData.get(position).fraction;
            adapter.notifyDataSetChanged();
            // The 100 ms delay lets the new selection redraw before next replaces the option list;
            // on the last question next returns and the screen stays.
            bt.postDelayed(this::next,100);
        });

        showLoadLayout();
        HttpData.psyDetail(dataEntity.id,new BaseHttpListener(){
            @Override
            public void success(Object data) {
                allData.clear();
                allData.addAll((Collection<? extends TopicEntity>) data);
                index=0;
                update();
                adapter.notifyDataSetChanged();
                // The score is reset after a load because every TopicEntity in the new list starts
                // with no choice.
                resultCount=0;
                removeLoadLayout();
            }

            @Override
            public void error(String msg) {
                removeLoadLayout();
            }
        });

        // The on-screen back control uses the same confirm dialog as the system back button.
        backLayout.setOnClickListener(view -> dialog.myShow());
    }

    @Override
    public void onBackPressed() {
        dialog.myShow();
    }

    private void up(){
        if(index<=0){
            return;
        }
        index--;
        update();
    }

    private void next(){
        // next refuses to move past the last question or away from an unanswered one.
        if(index>=allData.size()-1){
            return;
        }
        if(allData.get(index).index==-1){
            Toaster.toast("请先选择答案");
            return;
        }
        index++;
        update();
    }

    private void update(){
        mData.clear();
        // The number prefix is 1-based, e.g. index 2 of 10 questions shows the title as 3. plus
        // text with 3. in the main colour, and the count as 3/10.
        SpannableUtils utils = new SpannableUtils((index+1)+"."+allData.get(index).title);
        utils.setTextColor(getResources().getColor(R.color.main_color),(index+1)+".");
        tm.setText(utils.getSpannableString());
        count.setText((index+1)+"/"+allData.size());
        mData.addAll(allData.get(index).topics);
        adapter.notifyDataSetChanged();
        // This toast appears every time the last question is shown, including after going back and
        // forward again.
        if(index+1==allData.size()){
            Toaster.toast("已经完成答题，请提交查看结果。");
        }
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()){
            case R.id.tv_test_topic_up:{  //上一个
                up();
            }break;
            case R.id.tv_test_topic_next:{  //下一个
                next();
            }break;
            case R.id.tv_test_topic_save:{  //提交
                // Submit requires that the last question is the one showing and is answered.
                if(index!=allData.size()-1||allData.get(index).index==-1){
                    Toaster.toast("请先做完全部题目");
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), TestActivity.class);
                intent.putExtra("resultCount",resultCount);
                intent.putExtra("DataEntity",dataEntity);
                intent.putExtra("type",2);
                startActivity(intent);
                finish();
            }break;
        }
    }


}
