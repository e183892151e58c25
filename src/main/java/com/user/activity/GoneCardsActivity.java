/*
 * Screen that lists stored CARD records, newest first by the time column, with an edit mode for
 * deleting several at once. loadCards queries the database and either shows the empty layout or
 * feeds the list to GoneCardsAdapter, creating the adapter on the first non-empty load and reusing
 * it after that. Selection lives in two places that must stay in step: the adapter's checkedStates
 * and selectedItems drive the row checkboxes, while selectedCards holds what actually gets
 * deleted. The edit and select-all handlers branch on the label their button currently shows, so
 * the labels double as mode state.
 */
package com.user.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import adapter.GoneCardsAdapter;

import com.framework.database.vender.activeandroid.query.Select;
import com.framework.foundation.BaseActivity;
import com.framework.notify.eventbus.EventBus;
import com.home.protocol.CARD;
import com.letv.android.young.client.R;
import com.widget.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class GoneCardsActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton;
	private TextView editButton;
	private TextView selectAllButton;
	TextView deleteButton;
	private ListView listView;
	private View editLayout;
	private View emptyLayout;
	
	GoneCardsAdapter adapter;
	private List<CARD> cards = new ArrayList<CARD>();         //所有的观影历史列表
	private List<CARD> selectedCards = new ArrayList<CARD>();// 当前选择的要删除的观影历史列表.
	
    /**
     * Count set by the last select-all; it is read only to build the delete button label right
     * after selectAllItems.
     */
    private int selectedCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gone_cards);
		initViews();
		// Registering only when not already registered avoids a duplicate EventBus subscription;
		// onDestroy unregisters.
		if (!EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().register(this);
		}
		
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.gone_cards_back);
		editButton = (TextView) findViewById(R.id.gone_cards_edit);
		selectAllButton = (TextView) findViewById(R.id.gone_cards_select_all);
		deleteButton = (TextView) findViewById(R.id.gone_cards_delete);
		listView = (ListView) findViewById(R.id.listView_cards);
		editLayout = findViewById(R.id.edit_button_layout);
		emptyLayout = findViewById(R.id.no_gone_cards_layout);
		
		backButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		
		editLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);


		// If the table is empty, no adapter is created and the edit layout stays hidden.
		loadCards(false);
	}
	
	public void onEvent(Object event) {
		// Every event is cast to Message, so this subscriber expects only Message objects.
		Message msg = (Message) event;
		switch (msg.what) {
		case 10023: // 选中要删除的观影历史发生变化
			selectedCards.clear();
			// msg.obj must be an ArrayList of CARD. Its elements are copied into selectedCards,
			// and the sender's list itself is not kept.
			selectedCards.addAll((ArrayList<CARD>) msg.obj);
			if (selectedCards.size()>0) {
				deleteButton.setText("删除（" + selectedCards.size()+ "）");
				deleteButton.setBackgroundResource(R.drawable.rect_round_delete_play_list_bg);
				// All-selected is decided by count alone: with 5 cards, 5 selected offers 取消全部,
				// while 4 selected offers 全部选择.
				if (selectedCards.size() == cards.size()) {
					selectAllButton.setText("取消全部");
				} else {
					selectAllButton.setText("全部选择");
				}
			} else {
				selectAllButton.setText("全部选择");
				deleteButton.setText("删除");
				deleteButton.setBackgroundResource(R.drawable.rect_round_start_play_bg);
			}
			break;
		default:
			break;
		}

	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gone_cards_back:
			finish();
			break;
		case R.id.gone_cards_edit:
			if (cards.size()!=0) {
				// The label 编辑 enters edit mode and resets every selection store. The label 取消
				// leaves edit mode without clearing any selections.
				if (editButton.getText().toString().trim().equals("编辑")) {
					adapter.selectedItems.clear();
					selectedCards.clear();
					adapter.checkedStates.clear();
					editButton.setText("取消");
					selectAllButton.setText("全部选择");
					deleteButton.setText("删除");
					deleteButton.setBackgroundResource(R.drawable.rect_round_start_play_bg);
					editLayout.setVisibility(View.VISIBLE);
					adapter.isEditMode = true;
					adapter.notifyDataSetChanged();
				} else if(editButton.getText().toString().trim().equals("取消")) {
					editButton.setText("编辑");
					editLayout.setVisibility(View.GONE);
					adapter.isEditMode = false;
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.gone_cards_select_all:
			// Both lists are cleared first, so select-all rebuilds them from scratch and
			// deselect-all leaves them empty.
			adapter.selectedItems.clear();
			selectedCards.clear();
			if (selectAllButton.getText().equals("全部选择")) {
				selectAllItems();
				adapter.notifyDataSetChanged();
				deleteButton.setText("删除（" + selectedCount+ "）");
				deleteButton.setBackgroundResource(R.drawable.rect_round_delete_play_list_bg);
				selectAllButton.setText("取消全部");
			}else if(selectAllButton.getText().equals("取消全部")) {
				// Deselect-all writes an explicit false for each position 0..n-1 instead of
				// clearing checkedStates.
				for (int i = 0; i < cards.size(); i++) {
					adapter.checkedStates.put(i, false);
					adapter.selectedItems.remove(cards.get(i));
				}
				adapter.notifyDataSetChanged();
				deleteButton.setText("删除");
				deleteButton.setBackgroundResource(R.drawable.rect_round_start_play_bg);
				selectAllButton.setText("全部选择");
			}
			break;
		case R.id.gone_cards_delete:
			// Deletion is gated on selectedCards, this activity's own list, not on the adapter's
			// selectedItems.
			if (selectedCards != null && (!selectedCards.isEmpty())) {
				showDeleteConfirm();
			}
			break;

		default:
			break;
		}
	}

	private void showDeleteConfirm() {
		ConfirmDialog confirmDialog = new ConfirmDialog(this, "清除观看历史：除秽之刃，斩！", "确定", "取消");
		confirmDialog.confirmButton.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each selected record is removed through its own delete(), then every
						// selection store and label is reset. loadCards(true) then requeries and
						// keeps the adapter in edit mode; if nothing is left, it shows the empty
						// layout and resets the edit button instead.
						for (int i = 0; i < selectedCards.size(); i++ ) {
							selectedCards.get(i).delete();
						}
						selectedCards.clear();
						adapter.selectedItems.clear();
						adapter.checkedStates.clear();
						selectAllButton.setText("全部选择");
						deleteButton.setText("删除");
						deleteButton.setBackgroundResource(R.drawable.rect_round_start_play_bg);
						loadCards(true);
						confirmDialog.dismiss();
					}
				});
		confirmDialog.cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
		confirmDialog.showDialog();
	}


	/**
	 * Marks positions 0..size-1 as checked and appends every card to both the adapter's
	 * selectedItems and selectedCards. The caller clears both lists first, otherwise cards would
	 * be added twice.
	 */
	private void selectAllItems() {
		selectedCount = 0;
		for (int i = 0; i < cards.size(); i++) {
			adapter.checkedStates.put(i, true);
			adapter.selectedItems.add(cards.get(i));
			selectedCards.add(cards.get(i));
		    selectedCount ++;
		}
	}
	
	/**
	 * Replaces cards with a fresh query on each call, so the positions in checkedStates refer to
	 * the new order. isDelete matters only when the adapter already exists, where it sets edit
	 * mode for the reloaded list. Any exception is printed and swallowed.
	 */
	private void loadCards(boolean isDelete) {
		try {
			cards = new Select().from(CARD.class).orderBy("time DESC").execute();
			if (cards.size() == 0) {
				listView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				editLayout.setVisibility(View.GONE);
				editButton.setText("编辑");
			} else {
				emptyLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				if (adapter == null) {
					adapter = new GoneCardsAdapter(this, cards, false);
					listView.setAdapter(adapter);
				} else {
					adapter.isEditMode = isDelete;
					// The adapter is given the new list object so it renders the requeried rows.
					adapter.dataList = cards;
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}
