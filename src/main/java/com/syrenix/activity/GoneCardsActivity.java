/*
 * Lists the choice cards saved in the local database, newest first by their time column, and lets
 * the user select several and delete them. The list is read again on every resume, so the adapter
 * is built on the first non-empty load and afterwards only receives new data. The visible text of
 * the edit and select-all buttons doubles as the screen's mode: each click handler reads that text
 * to decide what to do. After each item click, onItemClick rebuilds the labels from the adapter's
 * selection. Deletion goes through one confirmation dialog that is built on first use and reused.
 */
package com.syrenix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.listeners.DialogCallback;
import app.listeners.ItemClickCallback;

import com.syrenix.activity.base.SyreNixBaseActivity;
import com.syrenix.adapter.ChoiceCardAdapter;
import com.syrenix.bean.SyrenixChoiceCardBean;
import com.syrenix.db.query.DeleteBuilder;
import com.syrenix.db.query.QueryBuilder;
import com.syrenix.fragment.CommonDialogFragment;
import com.letv.android.young.client.R;

import java.util.List;

/**
 * The activity is passed to its adapter at construction, and onItemClick below refreshes the
 * button labels from the adapter's selection.
 */
public class GoneCardsActivity extends SyreNixBaseActivity implements ItemClickCallback<SyrenixChoiceCardBean> {

    private ImageView backButton;
    private TextView editButton;
    private TextView selectAllButton;
    private TextView deleteButton;
    private ListView listView;
    private View editButtonLayout;
    /**
     * Null until the first load that finds at least one card, so the edit branch checks it before
     * use.
     */
    private ChoiceCardAdapter adapter;
    private View emptyLayout;
    /**
     * Built on the first delete and kept, so its callback reads the adapter field when the button
     * is clicked, not when the dialog was built.
     */
    private CommonDialogFragment dialogFragment;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_gone_cards;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound here, before onResume runs loadCards, so updateEmptyState always finds
        // them.
        initViews();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.gone_cards_back);
        editButton = (TextView) findViewById(R.id.gone_cards_edit);
        selectAllButton = (TextView) findViewById(R.id.gone_cards_select_all);
        deleteButton = (TextView) findViewById(R.id.gone_cards_delete);
        listView = (ListView) findViewById(R.id.listView_cards);
        editButtonLayout = findViewById(R.id.edit_button_layout);
        emptyLayout = findViewById(R.id.no_gone_cards_layout);
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Both the edit bar and the empty view start hidden; the first load decides which one to
        // show.
        editButtonLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here makes the list match the database each time the screen returns to the
        // foreground.
        loadCards();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gone_cards_back:
                finish();
                break;
            case R.id.gone_cards_edit:
                //点击编辑或取消 判断当前按钮上的文字
                if (adapter != null && adapter.getCount() > 0) {
                    // The label "编辑" (Edit) means edit mode is off: the click turns the label into
                    // "取消" (Cancel), resets the select-all and delete labels, shows the edit bar
                    // and makes the adapter's items selectable.
                    if (editButton.getText().toString().trim().equals("编辑")) {
                        editButton.setText("取消");
                        selectAllButton.setText("全部选择");
                        deleteButton.setText("删除");
                        deleteButton.setBackgroundResource(R.drawable.rect_round_start_play_bg);
                        editButtonLayout.setVisibility(View.VISIBLE);
                        adapter.selectable = true;
                        adapter.notifyDataSetChanged();
                    } else {
                        if (editButton.getText().toString().trim().equals("取消")) {
                            editButton.setText("编辑");
                            // Leaving edit mode clears the selection, so the next edit session
                            // starts with nothing chosen.
                            adapter.getSelectedItems().clear();
                            editButtonLayout.setVisibility(View.GONE);
                            adapter.selectable = false;
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case R.id.gone_cards_select_all:
                //点击全部选择/取消全部
                if (selectAllButton.getText().equals("全部选择")) {
                    // With 3 cards listed, this selects all three and the delete button reads
                    // "删除（3）" on the highlighted background.
                    adapter.selectAll();
                    deleteButton.setText("删除（" + adapter.getSelectedCount() + "）");
                    deleteButton.setBackgroundResource(R.drawable.rect_round_delete_play_list_bg);
                    selectAllButton.setText("取消全部");
                } else if (selectAllButton.getText().equals("取消全部")) {
                    adapter.getSelectedItems().clear();
                    adapter.notifyDataSetChanged();
                    deleteButton.setText("删除");
                    deleteButton.setBackgroundResource(R.drawable.rect_round_start_play_bg);
                    selectAllButton.setText("全部选择");
                }
                break;
            case R.id.gone_cards_delete:
                // The delete button does nothing until at least one card is selected.
                if (adapter.getSelectedCount() > 0) {
                    showDeleteDialog();
                }
                break;
        }
    }

    private void showDeleteDialog(){
        if (dialogFragment == null){
            dialogFragment = CommonDialogFragment.newInstance(1, "清除观看历史：除秽之刃，斩！", "确定","取消", new DialogCallback() {
                @Override
                public void onClickPositive(View view) {
                    // Each selected card is deleted by its submedia value, and the database rows
                    // go first while the selection list is still intact. Two selected cards give
                    // two delete statements, and then removeSelected drops both from the list.
                    for (int i = 0; i< adapter.getSelectedCount(); i++){
                        SyrenixChoiceCardBean bean = adapter.getSelectedItems().get(i);
                        new DeleteBuilder().from(SyrenixChoiceCardBean.class)
                                .where("submedia = ?", bean.submedia).execute();
                    }
                    adapter.removeSelected();
                    // Deleting the last cards switches to the empty view and takes the screen out
                    // of edit mode.
                    updateEmptyState(adapter.getCount());
                    deleteButton.setText("删除");
                    deleteButton.setBackgroundResource(R.drawable.rect_round_start_play_bg);
                }

                @Override
                public void onClickNegative(View view) {

                }

                @Override
                public void onDismiss() {

                }
            });
        }
        dialogFragment.showDialog(getSupportFragmentManager());
    }

    /**
     * An empty result also empties the adapter and hides the list. A query failure is logged and
     * leaves the screen as it was.
     */
    private void loadCards(){
        try {
            // "time DESC" puts the most recently stored card first.
            List<SyrenixChoiceCardBean> list = new QueryBuilder().from(SyrenixChoiceCardBean.class).orderBy("time DESC").execute();
            updateEmptyState(list.size());
            if(list.size() > 0){
                if (adapter == null){
                    adapter = new ChoiceCardAdapter(this, this, list, false);
                    listView.setAdapter(adapter);
                }else {
                    adapter.setDatas(list);
                }
            }else if (adapter != null){
                adapter.setDatas(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void updateEmptyState(int size){
        // An empty list also resets the edit label and the adapter's selectable flag, so the label
        // and the adapter's mode stay in step.
        if (size == 0){
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            editButtonLayout.setVisibility(View.GONE);
            editButton.setText("编辑");
            if (adapter != null) {
                adapter.selectable = false;
            }
        }else{
            // A non-empty list keeps whatever edit state is current.
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(int position, SyrenixChoiceCardBean item, View view) {
        // Labels follow the adapter's selection. With 2 of 5 selected the button reads "删除（2）" and
        // select-all offers "全部选择"; with all 5 selected it offers "取消全部".
        if (adapter.getSelectedCount() > 0) {
            deleteButton.setText("删除（" + adapter.getSelectedCount() + "）");
            deleteButton.setBackgroundResource(R.drawable.rect_round_delete_play_list_bg);
            if (adapter.isAllSelected()) {
                selectAllButton.setText("取消全部");
            } else {
                selectAllButton.setText("全部选择");
            }
        } else {
            // With nothing selected, the delete button returns to its plain label and default
            // background.
            selectAllButton.setText("全部选择");
            deleteButton.setText("删除");
            deleteButton.setBackgroundResource(R.drawable.rect_round_start_play_bg);
        }
    }
}
