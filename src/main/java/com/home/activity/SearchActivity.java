/*
 * Shows the ten most recent saved search keywords from the SEARCH_RECORD table and lets the user
 * clear them or tap one to search again. onCreate reads the intent extras and wires the views
 * through initViews, and onResume reloads the history each time the screen comes to the front. A
 * tapped keyword is posted on the shared EventBus as message 10006. onEvent reacts to message
 * 10024 by closing the screen and to message 10032 by showing or hiding the history controls. The
 * search bar is set up with the same room and add-to-list flag this screen was started with.
 */
package com.home.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.database.vender.activeandroid.query.Delete;
import com.framework.database.vender.activeandroid.query.Select;
import com.framework.foundation.BaseActivity;
import com.framework.notify.eventbus.EventBus;
import com.home.adapter.SearchRecordAdapter;
import com.home.protocol.ROOM;
import com.home.protocol.SEARCH_RECORD;
import com.home.view.SearchBarView;
import com.letv.android.young.client.R;
import com.widget.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * 添加进放映单
     */
    public static final String addPlayKey = "add_play";
    /**
     * 房间id
     */
    public static final String roomIdKey = "room_id";
    /**
     * 是否添加进放映单
     */
    boolean addPlay;
    /**
     * 房间
     */
    ROOM room;
    /**
     * 历史记录Adapter
     */
    SearchRecordAdapter recordAdapter;
    /**
     * 搜索框
     */
    private SearchBarView searchBar;
    /**
     * 返回按钮
     */
    private ImageView cancelButton;
    /**
     * 历史记录
     */
    private GridView recordGridView;
    /**
     * 没有记录View
     */
    View noRecordView;
    /**
     * 清空按钮
     */
    private TextView recordDeleteButton;
    /**
     * 历史记录
     */
    View recordLayout;
    /**
     * 记录清空控制View
     */
    private View recordWorkLayout;
    /**
     * 标题
     */
    private TextView addTitle;
    /**
     * 添加至放映单，完成
     */
    private TextView addFinish;

    /**
     * 历史记录关键字List
     */
    ArrayList<String> keywords = new ArrayList<String>();
    /**
     * 历史记录List
     */
    List<SEARCH_RECORD> records = new ArrayList<SEARCH_RECORD>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        initViews();

        // Checked first so the activity is registered at most once; onDestroy unregisters it under
        // the same check, so onEvent stops being called for a destroyed screen.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means the history also shows records added while
        // another screen was in front, for example after coming back from a search.
        loadRecords();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // Both extras are optional: addPlay is false when absent and room stays null, and both go
        // straight into searchBar.setup below.
        addPlay = getIntent().getBooleanExtra(addPlayKey, false);
        room = (ROOM) getIntent().getSerializableExtra(roomIdKey);

        recordGridView = (GridView) findViewById(R.id.search_record_gridview);
        recordDeleteButton = (TextView) findViewById(R.id.search_record_delete);
        recordLayout = findViewById(R.id.search_record_layout);
        recordWorkLayout = findViewById(R.id.search_record_work_layout);
        noRecordView = findViewById(R.id.no_search_record);
        searchBar = (SearchBarView) findViewById(R.id.search_view);
        cancelButton = (ImageView) findViewById(R.id.search_cancel);
        addTitle = (TextView) findViewById(R.id.add_title);
        addFinish = (TextView) findViewById(R.id.add_finish);
        cancelButton.setOnClickListener(this);
        recordDeleteButton.setOnClickListener(this);
        addFinish.setOnClickListener(this);

        if (addPlay) {
            addTitle.setText("添加到放映单");
        } else {
            addTitle.setText("搜索");
        }

        // This screen passes false and no keyword (null), while SearchResultActivity passes true
        // together with its current keyword.
        searchBar.setup(false, null, room, addPlay);
    }

    /**
     * 加载历史记录
     */
    private void loadRecords() {
        searchBar.hideSuggestions();
        recordWorkLayout.setVisibility(View.VISIBLE);
        try {
            // At most 10 rows come back, newest first by the time column; a database failure goes
            // to the catch below and leaves the views as they were.
            records = new Select().from(SEARCH_RECORD.class)
                    .orderBy("time DESC").limit(10).execute();

            // With no rows the list area is hidden and the empty-state view shown; keywords is not
            // touched in this branch.
            if (records.size() == 0) {
                recordLayout.setVisibility(View.GONE);
                noRecordView.setVisibility(View.VISIBLE);
            } else {
                recordLayout.setVisibility(View.VISIBLE);
                noRecordView.setVisibility(View.GONE);
                // The list is refilled in place rather than replaced, so the ArrayList handed to
                // the adapter on the first load is the same one updated here before
                // notifyDataSetChanged.
                keywords.clear();
                for (int i = 0; i < records.size(); i++) {
                    keywords.add(records.get(i).keyword);
                }
                if (recordAdapter == null) {
                    recordAdapter = new SearchRecordAdapter(this, keywords);
                    recordGridView.setAdapter(recordAdapter);
                } else {
                    recordAdapter.notifyDataSetChanged();
                }

                // The listener is set again on every load; it reads keywords at click time, so it
                // sees the most recent refill.
                recordGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // A position at or past the end of keywords is ignored, so such a click
                        // posts nothing.
                        if (keywords.size() > position) {
                            Message message = new Message();
                            // SearchResultActivity.onEvent handles 10006 by putting this keyword
                            // into its search bar and running the search again.
                            message.what = 10006;
                            message.obj = keywords.get(position);
                            EventBus.getDefault().post(message);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(Object ob) {
        // Every event is cast to Message; only what values 10024 and 10032 have any effect here.
        Message ms = (Message) ob;
        if (ms.what == 10024) {
            finish();
        } else if (ms.what == 10032) {
            // arg1 of -1 shows the history controls and 0 hides them; any other value leaves them
            // as they are.
            if (ms.arg1 == -1) {
                recordWorkLayout.setVisibility(View.VISIBLE);
            } else if (ms.arg1 == 0) {
                recordWorkLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_cancel: //返回
                finish();
                break;
            case R.id.search_record_delete: //删除历史
                showClearDialog();
                break;
            case R.id.add_finish: //添加至放映单，完成
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 清空历史记录提示对话框
     */
    private void showClearDialog() {
        // Confirming deletes every SEARCH_RECORD row, not only the ten shown, then switches to the
        // empty-state view without reloading; cancelling only closes the dialog.
        final ConfirmDialog clearDialog = new ConfirmDialog(this,
                "真是叫人不好意思啊," + "\n" + "这些黑历史还是快点翻页吧？",
                "翻页", "不翻");

        clearDialog.confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is closed before the delete, so it goes away even when the delete
                // throws.
                clearDialog.dismiss();
                try {
                    new Delete().from(SEARCH_RECORD.class).execute();
                    recordLayout.setVisibility(View.GONE);
                    noRecordView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        clearDialog.cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearDialog.dismiss();
            }
        });

        clearDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
