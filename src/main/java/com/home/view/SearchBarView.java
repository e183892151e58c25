/*
 * Drives a search box and its suggestion list, in one of two modes chosen by fromRoom. setup
 * stores the mode and its arguments, then initViews binds the input, attaches the text and
 * editor-action listeners and hides the list. search either posts the text on the EventBus as
 * message 10006 or opens the search-results screen and saves the text to history. OnHttpResponse
 * takes suggestion replies: it shows the list, posts an event, copies up to ten suggestions from
 * the helper into a local list and creates or updates the adapter. pendingKeyword decides whether
 * a reply is used at all.
 */
package com.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import model.SearchSuggestionHelper;
import network.HttpResponse;
import network.HttpResponseListener;
import ui.ToastUtil;

import com.framework.notify.eventbus.EventBus;
import com.home.activity.SearchResultActivity;
import com.home.protocol.ROOM;
import com.home.protocol.SUGGESTION;
import com.home.protocol.SearchSuggestedGetApi;
import com.letv.android.young.client.R;
import com.widget.view.ClearEditText;

import java.util.ArrayList;
import java.util.Timer;

public class SearchBarView extends LinearLayout implements HttpResponseListener{
	/**
	 * Passed on to the results screen and to the suggestion adapter.
	 */
	private boolean addPlay;
	/**
	 * Selects the EventBus path over starting an activity, chooses which event code is posted
	 * (10033 or 10032), and turns off the delayed keyboard task.
	 */
	boolean fromRoom;
	ClearEditText searchInput;
	private String keyword;
	/**
	 * Starts empty, and while it is empty every suggestion reply is dropped; the adapter shows it
	 * as the current keyword.
	 */
	String pendingKeyword = "";
	ListView suggestList;
	/**
	 * Its suggestions list is the source read when a suggestion reply arrives.
	 */
	SearchSuggestionHelper suggestionHelper;
	private com.home.adapter.SearchSuggestionAdapter suggestAdapter;
	private ROOM room;

	private Context context;
	
	public SearchBarView(Context context) {
		super(context);
		this.context = context;
	}
	
	public SearchBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public SearchBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	/**
	 * The adapter keeps this same list instance, which is cleared and refilled in place on each
	 * non-empty reply.
	 */
	private ArrayList<SUGGESTION> suggestions = new ArrayList<SUGGESTION>();
	
	/**
	 * Call after inflation. Calling it again makes a new helper and adds another text watcher and
	 * touch listener on top of the old ones.
	 */
	public void setup(boolean fromRoom,String keyword,ROOM room,boolean addPlay){
		this.fromRoom = fromRoom;
		this.keyword = keyword;
		this.room = room;
		this.addPlay = addPlay;
		
		initViews();
	}
	
	private void initViews(){
		suggestionHelper = new SearchSuggestionHelper(context);

		searchInput = (ClearEditText) findViewById(R.id.search_keyword);
		suggestList = (ListView) findViewById(R.id.listView_searches);
		suggestList.setVisibility(View.GONE);
		
		// A non-null keyword is prefilled with the cursor at its end; null leaves the box empty.
		if(keyword != null){
			searchInput.setText(keyword);
			searchInput.setSelection(keyword.length());
		}else{
			searchInput.setText("");
		}

		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		searchInput.setOnEditorActionListener(new EditorActionListener(this));
		if(!fromRoom){
			showKeyboardDelayed();
		}
		
		suggestList.setOnTouchListener(new SuggestTouchListener(this));
	}
	
	public void setSearchKey(String key){
		// Turns the input's flag off while the text is set programmatically and back on
		// afterwards, then hides the list; key must be non-null.
		searchInput.setFlag(false);
		searchInput.setText(key);
		searchInput.setSelection(key.length());
		searchInput.setFlag(true);
		suggestList.setVisibility(View.GONE);
	}
	
	public void hideSuggestions(){
		suggestList.setVisibility(View.GONE);
	}
	
	/**
	 * Input that is only whitespace is rejected with a toast, but accepted text is sent untrimmed.
	 */
	final void search(){
		if(searchInput.getText().toString().trim().equals("")){
			ToastUtil.show("请输入搜索内容");
			return;
		}else{
			if(fromRoom){
				Message message = new Message();
				message.what = 10006;
				message.obj = searchInput.getText().toString();
				EventBus.getDefault().post(message);
			}else{
				Intent searchResult = new Intent(context,SearchResultActivity.class);
				searchResult.putExtra("keyword", searchInput.getText().toString());
				searchResult.putExtra("add_play", addPlay);
				// The whole ROOM object, which may be null, is sent under the "room_id" key.
				searchResult.putExtra("room_id", room);
				context.startActivity(searchResult);
				
				// History is saved only on the path that opens the results screen, not on the
				// in-room EventBus path.
				history.SearchHistoryUtil.save(searchInput.getText().toString());
			}
		}
	}

	@Override
	public void OnHttpResponse(HttpResponse response) {
		// Exact class match, so a subclass response is ignored. Once the keyword is cleared, later
		// replies are ignored.
		if(response.getClass() == SearchSuggestedGetApi.class && !pendingKeyword.equals("")){
			SearchSuggestedGetApi result = (SearchSuggestedGetApi) response;
			
			// The list is shown and the event posted before success is checked, so a failed reply
			// still shows the list.
			suggestList.setVisibility(VISIBLE);
			
			Message message = new Message();
			if(fromRoom){
				message.what = 10033;
			}else{
				message.what = 10032;
			}
			message.arg1 = 0;
			EventBus.getDefault().post(message);
			if(result.response.success){
				if(!pendingKeyword.equals("")){
					// An empty result points an existing adapter at the helper's own empty list;
					// with no adapter yet, nothing is drawn.
					if(suggestionHelper.suggestions.size() == 0){
						if(suggestAdapter != null){
							suggestAdapter.keyword = pendingKeyword;
							suggestAdapter.list = suggestionHelper.suggestions;
							suggestAdapter.notifyDataSetChanged();
						}
					}else{
						suggestions.clear();
						// At most ten suggestions are kept: a reply with 15 keeps the first 10,
						// and one with 4 keeps all 4.
						if(suggestionHelper.suggestions.size() > 10){
							suggestions.addAll(suggestionHelper.suggestions.subList(0, 10));
						}else{
							suggestions.addAll(suggestionHelper.suggestions);
						}
						// The adapter is built once on the first non-empty reply; later replies
						// only update its fields and notify it.
						if(suggestAdapter == null){
							suggestAdapter = new com.home.adapter.SearchSuggestionAdapter(context,room,addPlay,suggestions,pendingKeyword,fromRoom);
							suggestList.setAdapter(suggestAdapter);
						}else{
							suggestAdapter.fromRoom = fromRoom;
							suggestAdapter.keyword = pendingKeyword;
							suggestAdapter.list = suggestions;
							
							suggestAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	}
	
	private void showKeyboardDelayed(){
		// Runs the task after 200 ms on the Timer's own background thread, not the UI thread.
		new Timer().schedule(new SuggestTimerTask(this), 200);
	}
	
	public void hideKeyboard(){
		searchInput.clearFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);  
		// Closing the keyboard uses the input's window token, so the input must be attached.
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}
}
