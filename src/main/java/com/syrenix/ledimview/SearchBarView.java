/*
 * Drives a search input with a drop-down list of up to ten suggestions. setup(key, callback) must
 * be called after inflation; initViews prefills the text, then adds a watcher that fetches
 * suggestions on each edit through Retrofit and RxJava. Replies are delivered on the main thread.
 * callback.onIndexChanged hides the other content while suggestions show and restores it when the
 * text is cleared. A search action or a suggestion tap reports the query through
 * callback.onTextChanged. setSearchKey sets the text with the edit flag off, so that change does
 * not fetch.
 */
package com.syrenix.ledimview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.listeners.ItemClickCallback;
import app.listeners.InputCallback;

import api.SyrenixApi;
import api.RetrofitClient;

import app.util.ToastUtils;

import api.AuthExpiredObserver;

import com.syrenix.adapter.SearchSuggestAdapter;
import com.syrenix.bean.SyrenixSearchSuggestion;
import com.syrenix.bean.base.BaseListResponse;
import com.syrenix.bean.base.BaseResultInfo;
import com.syrenix.widget.view.ClearEditText;
import com.letv.android.young.client.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchBarView extends LinearLayout implements ItemClickCallback<SyrenixSearchSuggestion> {
    private ClearEditText searchEdit;
    /**
     * The trimmed current text; the watcher updates it on every change, and handleSuggestions
     * reads it when a reply arrives.
     */
    private String keyword = "";
    private String initialKey;
    private SearchSuggestAdapter adapter;
    private ListView suggestList;
    private InputCallback callback;
    /**
     * Reused buffer of at most ten items that is handed to the adapter; it is cleared and refilled
     * on each non-empty reply.
     */
    private ArrayList<SyrenixSearchSuggestion> suggestions = new ArrayList<>();
    private Context context;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SearchBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SearchBarView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * listener should be non-null: the watcher and handleSuggestions call it without a check.
     */
    public void setup(String searchKey, InputCallback listener) {
        this.callback = listener;
        this.initialKey = searchKey;
        initViews();
    }

    private void initViews() {
        searchEdit = (ClearEditText) findViewById(R.id.search_keyword);
        suggestList = (ListView) findViewById(R.id.listView_searches);

        suggestList.setVisibility(GONE);
        // The prefill happens before the watcher is added, so it starts no suggestion request; the
        // selection puts the cursor at the end.
        if (initialKey != null) {
            searchEdit.setText(initialKey);
            searchEdit.setSelection(initialKey.length());
        } else {
            searchEdit.setText("");
        }

        searchEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                keyword = searchEdit.getText().toString().trim();
                // getFlag is false only while setSearchKey writes text, which stops programmatic
                // text from fetching.
                if (searchEdit.getFlag()) {
                    if (!TextUtils.isEmpty(keyword)) {
                        loadSuggestions(keyword);
                    } else {
                        callback.onIndexChanged(View.VISIBLE);
                        suggestList.setVisibility(GONE);
                    }
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; other actions fall through to the
                // default handling.
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    flag = true;
                }
                return flag;
            }
        });

        // The keyboard opens on its own only when the callback reports it is ready.
        if (callback != null && callback.isReady()) {
            showKeyboard();
        }
        // Any touch on the list hides the keyboard, and returning true consumes the event before
        // the ListView handles it.
        suggestList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return true;
            }
        });

    }

    private void loadSuggestions(String keyword) {

        // Each edit sends its own request, and earlier ones are not cancelled. subscribeOn runs
        // the network call on the IO scheduler, and observeOn brings the reply back to the main
        // thread, where views can be changed.
        RetrofitClient.createService(SyrenixApi.class).searchSuggestions(keyword).observeOn(AndroidSchedulers
                .mainThread()).subscribeOn(Schedulers.io()).subscribe(new AuthExpiredObserver() {
            // Both onNext overloads pass the reply to handleSuggestions with an unchecked cast.
            @Override
            public void onNext(BaseResultInfo suggests) {
                handleSuggestions((BaseListResponse<SyrenixSearchSuggestion>) suggests);
            }

            @Override
            public void onNext(Object suggests) {
                handleSuggestions((BaseListResponse<SyrenixSearchSuggestion>) suggests);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                // On error the trace is printed and the list keeps its current state.
                super.onError(e);
                e.printStackTrace();
            }

            // Results are matched against the current keyword field, not the keyword that was
            // sent. A late reply is therefore highlighted with the newest text. Once the keyword
            // is cleared, later replies are ignored.
            public void handleSuggestions(BaseListResponse<SyrenixSearchSuggestion> response) {
                super.onNext(response);
                // A null or failed reply leaves the list as it is.
                if (response != null && response.success && !SearchBarView.this.keyword.equals("")) {
                    suggestList.setVisibility(VISIBLE);
                    callback.onIndexChanged(View.GONE);
                    if (!SearchBarView.this.keyword.equals("") && response.data != null) {
                        // The adapter is built on the first reply; later replies only update its
                        // highlight keyword.
                        if (adapter == null) {
                            adapter = new SearchSuggestAdapter(context, SearchBarView.this, SearchBarView.this.keyword);
                            suggestList.setAdapter(adapter);
                        } else {
                            adapter.setKeyword(SearchBarView.this.keyword);
                        }
                        // An empty result is handed over directly, which empties the shown rows
                        // while the list stays visible.
                        if (response.data.size() == 0) {
                            adapter.setDatas(response.data);
                        } else {
                            suggestions.clear();
                            // Keeps the first ten entries: a reply of 25 shows items 0 to 9.
                            if (response.data.size() > 10) {
                                suggestions.addAll(response.data.subList(0, 10));
                            } else {
                                suggestions.addAll(response.data);
                            }
                            adapter.setDatas(suggestions);
                        }
                    }
                }
            }
        });
    }

    /**
     * Turns the flag off so the watcher updates keyword but skips the fetch; searchKey must be
     * non-null for setSelection.
     */
    public void setSearchKey(String searchKey) {
        searchEdit.setFlag(false);
        searchEdit.setText(searchKey);
        searchEdit.setSelection(searchKey.length());
        searchEdit.setFlag(true);
        suggestList.setVisibility(GONE);
    }

    public void hideSuggestions() {
        suggestList.setVisibility(GONE);
    }

    /**
     * Blank or whitespace-only input shows a toast; any other input goes to the callback
     * untrimmed.
     */
    private void search() {
        if (searchEdit.getText().toString().trim().equals("")) {
            ToastUtils.show("请输入搜索内容");
        } else {
            if (callback != null)
                callback.onTextChanged(searchEdit.getText().toString());
        }
    }

    /**
     * Waits 200 ms, then asks for the keyboard from the Timer's background thread; the timer
     * cancels itself after this single run.
     */
    private void showKeyboard() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchEdit, 0);
                timer.cancel();
            }
        }, 200);
    }

    /**
     * Clears focus first, then hides the soft keyboard for this window.
     */
    public void hideKeyboard() {
        searchEdit.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    /**
     * Reports the tapped suggestion's name as the query; the list itself is not hidden here.
     */
    @Override
    public void onItemClick(int position, SyrenixSearchSuggestion bean, View view) {
        if (callback != null) {
            callback.onTextChanged(bean.name);
        }
    }


}
