/*
 * Search entry screen: it lists the 10 newest stored keywords and opens SearchResultActivity for a
 * typed or tapped keyword, passing on the add-to-playlist flag and the room bean it was given.
 * Typed keywords are saved with a timestamp after the results screen is launched, and the list is
 * reloaded from the database on every resume, so new searches show up when the user comes back. If
 * the results screen returns RESULT_OK, this screen closes too.
 */
package com.syrenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.listeners.DialogCallback;
import app.listeners.InputCallback;

import com.syrenix.activity.base.SyreNixBaseActivity;
import com.syrenix.adapter.SearchRecordAdapter;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.SearchRecordBean;
import com.syrenix.db.query.DeleteBuilder;
import com.syrenix.db.query.QueryBuilder;
import com.syrenix.fragment.CommonDialogFragment;
import com.syrenix.ledimview.SearchBarView;
import com.letv.android.young.client.R;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends SyreNixBaseActivity implements InputCallback{

    /**
     * Boolean extra that is passed on unchanged to SearchResultActivity.
     */
    public static final String ADD_PLAY_EXTRA = "add_play";//添加播放链接
    /**
     * Holds a ChatRoomBean, not an id; it is passed on as is and may be null in plain search mode.
     */
    public static final String ROOM_ID_EXTRA = "room_id";//该链接对应的房间
    /*** 控件 **/
    private SearchBarView searchBar;//搜索栏
    private TextView deleteRecordText;//删除文字
    private TextView addTitleText;//addTitle文字
    private TextView addFinishText;//addFinish文字
    private View workLayout;//工作栏加载layout
    private GridView recordGrid;//搜索记录的gridView
    private ImageView cancelButton;//取消按钮
    private CommonDialogFragment clearDialog;//清除记录对话框
    private View recordLayout;//搜索记录layout
    private View noRecordView;//没有记录显示layout

    private SearchRecordAdapter recordAdapter;//搜索记录adapter
    /**
     * The adapter's own list; it is cleared and refilled in place so that notifyDataSetChanged
     * shows the new rows.
     */
    private ArrayList<String> keywords = new ArrayList<String>();//放置关键字，用来展示在搜索记录中

    private List<SearchRecordBean> records = new ArrayList<SearchRecordBean>();//保存searchrecordbean，关键，时间的bean。

    private boolean addPlayMode; // 是否是播放列表,区分搜索框和 添加到播放列表 的页面
    private ChatRoomBean room; // 是添加链接时传入RoomActivity中的初始化RoomBean类


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        initViews();
    }

    @Override
    protected void onResume() {
        // Reloading here picks up keywords saved by onTextChanged before the results screen
        // opened.
        super.onResume();
        // 刷新搜索记录
        loadSearchRecords();
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        addPlayMode = getIntent().getBooleanExtra(ADD_PLAY_EXTRA, false);
        room = (ChatRoomBean) getIntent().getSerializableExtra(ROOM_ID_EXTRA);


        recordGrid = (GridView) findViewById(R.id.search_record_gridview);
        deleteRecordText = (TextView) findViewById(R.id.search_record_delete);
        recordLayout = findViewById(R.id.search_record_layout);
        workLayout = findViewById(R.id.search_record_work_layout);
        noRecordView = findViewById(R.id.no_search_record);
        searchBar = (SearchBarView) findViewById(R.id.search_view);
        cancelButton = (ImageView) findViewById(R.id.search_cancel);
        addTitleText = (TextView) findViewById(R.id.add_title);
        addFinishText = (TextView) findViewById(R.id.add_finish);

        cancelButton.setOnClickListener(this);
        deleteRecordText.setOnClickListener(this);
        addFinishText.setOnClickListener(this);
        //判断是不是添加链接模式
        if (addPlayMode) {
            // The title changes with the mode; everything else on this screen behaves the same in
            // both modes.
            addTitleText.setText("添加到放映单");
        } else {
            addTitleText.setText("搜索");
        }
        // Registers this activity as the InputCallback, so the bar calls onIndexChanged,
        // onTextChanged and isReady here.
        searchBar.setup(null, this);
    }

    private void loadSearchRecords() {
        this.searchBar.hideSuggestions();
        workLayout.setVisibility(View.VISIBLE);
        // The query and the views are inside one try block, so any exception is only printed and
        // the screen keeps its previous state.
        try {
            // Only the 10 newest rows are shown.
            records = new QueryBuilder()
                    .from(SearchRecordBean.class)
                    .orderBy("time DESC")
                    .limit(10)
                    .execute();
            // With no rows the "no record" view replaces the grid.
            if (records.size() == 0) {
                recordLayout.setVisibility(View.GONE);
                noRecordView.setVisibility(View.VISIBLE);
            } else {
                recordLayout.setVisibility(View.VISIBLE);
                noRecordView.setVisibility(View.GONE);

                keywords.clear();
                for (int i = 0; i < records.size(); i++) {
                    keywords.add(records.get(i).keyword);
                }

                if(recordAdapter==null){
                    recordAdapter=new SearchRecordAdapter(this,keywords);
                    recordGrid.setAdapter(recordAdapter);
                }else{
                    recordAdapter.notifyDataSetChanged();
                }

                // The listener reads the records field at click time, which was replaced by this
                // same load, so grid positions match rows.
                recordGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Bounds check against records, so a position beyond the loaded rows is
                        // ignored.
                        if (position <records.size()) {
                            Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                            intent.putExtra("keyword", records.get(position).keyword);
                            intent.putExtra(ADD_PLAY_EXTRA, addPlayMode);
                            intent.putExtra(ROOM_ID_EXTRA, room);
                            // Request code 0; onActivityResult looks only at the result code.
                            startActivityForResult(intent,0);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_cancel:
                finish();//关闭这个页面,返回到上个页面
                break;
            case R.id.search_record_delete:
                confirmClearRecords();
                break;
            case R.id.add_finish:
                finish();
                break;
        }
    }

    /**
     * 删除记录
     */
    private void confirmClearRecords() {
        // The dialog is built once and reused on later clicks.
        if (clearDialog == null) {
            clearDialog = CommonDialogFragment.newInstance(
                    1,
                    "真是叫人不好意思啊,\n这些黑历史还是快点翻页吧？",
                    "翻页",
                    "不翻",
                    new DialogCallback() {
                        @Override
                        public void onClickPositive(View view) {
                            // Deletes every SearchRecordBean row, not only the 10 shown, then
                            // empties the grid and shows the no-record view without querying
                            // again.
                            new DeleteBuilder().from(SearchRecordBean.class)
                                    .execute();
                            keywords.clear();
                            recordAdapter.notifyDataSetChanged();
                            recordLayout.setVisibility(View.GONE);
                            noRecordView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onClickNegative(View view) {

                        }

                        @Override
                        public void onDismiss() {

                        }
                    }
            );
        }
        clearDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * 工作栏显示状态变化
     */
    @Override
    public void onIndexChanged(int state) {
        // state is used directly as a visibility value, so the search bar must send View.VISIBLE,
        // INVISIBLE or GONE.
        workLayout.setVisibility(state);
    }

    /**
     * 获取用户输入的搜索内容字符串
     */
    @Override
    public void onTextChanged(String text) {
        // Each submitted text opens the results screen with the same extras as a tapped record.
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("keyword", text);
        intent.putExtra(ADD_PLAY_EXTRA, addPlayMode);
        intent.putExtra(ROOM_ID_EXTRA, room);
        startActivityForResult(intent,0);

        // Every submission adds a new row with no duplicate check, so searching "a" twice shows
        // "a" twice among the 10 newest.
        SearchRecordBean record = new SearchRecordBean();


        record.keyword = text;
        record.time = System.currentTimeMillis();
        record.save();

    }

    @Override
    public boolean isReady() {
        // Always true, so the search bar never waits on this activity.
        return true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK from the results screen, for example after a finished add, closes this screen
        // as well, so the user returns past it.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
