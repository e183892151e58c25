/*
 * Runs a two-stage load on a pool thread: optional local data first, then a network fetch through
 * the subclass's doInBackground, and turns the outcome into main-thread callbacks that subclasses
 * override. start() asks onPreExecute whether to go on and queues the task, and run() does the
 * work. Every UI callback goes through postUI, which posts to a main-looper Handler, so callbacks
 * run in the order they were posted. The isLocalSucceed flag suppresses the no-network, empty-data
 * and error callbacks once local data was shown, and the last fetched hull is kept for
 * getErrorString.
 */
package com.letv.android.client.task.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.letv.android.client.task.base.LetvBaseTaskImpl;
import com.letv.android.client.task.inter.LetvHttpAsyncTaskInterface;
import com.letv.http.LetvLogApiTool;
import com.letv.http.bean.LetvBaseBean;
import com.letv.http.bean.LetvDataHull;

/**
 * 异步处理类
 */
public abstract class LetvHttpAsyncTask<T extends LetvBaseBean> extends LetvBaseTaskImpl implements LetvHttpAsyncTaskInterface<T> {
	private int errcode;
	private String message;
	/**
	 * First set true as soon as loadLocalData returns non-null, then replaced on the main thread
	 * by loadLocalDataComplete's result; that runnable is posted before the later ones, so they
	 * see the replaced value.
	 */
	private boolean isLocalSucceed = false;
	private LetvDataHull<T> hull = null;
	protected Context context;

	private Handler handler;

	public LetvHttpAsyncTask(Context context) {
		super();
		this.context = context;
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public final boolean run() {
		try {
			// 本地数据是否加载成功
			if (!isCancel) {
				final T bean = loadLocalData();
				if (bean != null) {
					isLocalSucceed = true;
					postUI(new Runnable() {
						public void run() {
							isLocalSucceed = loadLocalDataComplete(bean);
						}
					});
				}
			}
			// 判断是否有网络
			if (!isCancel && !hasNet()) {
				// 取消任务
				cancel();
				// 网络不可用的情况执行通知UI
				postUI(new Runnable() {
					public void run() {
						// 本地数据没有加载
						if (!isLocalSucceed) {
							netNull();
						}
					}
				});
			} else {
				// 有网络并且是没有被取消的执行网络加载数据
				if (!isCancel) {
					// 执行网络加载方法
					final LetvDataHull<T> dataHull = doInBackground();
					hull = dataHull;
					// Only a three-element error array is read; its third entry is parsed as an
					// int and compared with the timeout value times 1000, e.g. a timeout of 1.5
					// gives 1500, so "2000" triggers DataError, and a non-numeric entry is only
					// printed.
					if (dataHull != null && dataHull.getErrorInfo() != null && dataHull.getErrorInfo().length == 3) {
						String errInfo = dataHull.getErrorInfo()[2];
						if (!TextUtils.isEmpty(errInfo)) {
							postUI(new Runnable() {
								@Override
								public void run() {
									try {
										if (Integer.parseInt(errInfo) > (int) (LetvLogApiTool.getInstance().getTimeOutValue() * 1000.0)) {
											DataError();
										}
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
								}
							});
						}
					}
					// 判断是否被取消
					if (!isCancel) {
						// 通知UI执行获得数据
						postUI(new Runnable() {
							public void run() {
								try {
									// 通知加载取消
									isCancel = true;
									// 没有获得数据的情况
									if (dataHull == null) {
										// 如果本地数据没有加载成功则通知没有获得数据
										if (!isLocalSucceed) {
											netErr(0, null);
										}
									} else {
										// 获得message和errcode
										message = dataHull.getMessage();
										errcode = dataHull.getErrMsg();
										// 获得数据成功的情况
										if (dataHull.getDataType() == 259) {
											// postExecute(UI回调）
											onPostExecute(dataHull.getUpdataId(), dataHull.getDataEntity());
										}
										// 数据为空
										else if (dataHull.getDataType() == 263 || dataHull.getDataType() == 257) {
											// 数据为空回调
											if (!isLocalSucceed) {
												dataNull(dataHull.getUpdataId(), message);
											}
											DataError();
										}
										// 数据无需更新
										else if (dataHull.getDataType() == 265) {
											// 数据无需更新回调
											noUpdate();
										}
										// 网络错误的情况
										else {
											if (!isLocalSucceed) {
												netErr(dataHull.getUpdataId(), message);
											}
											DataError();
										}
									}
									// 终止
									cancel();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception in the worker path reports netErr(0, null) even when local data
			// loaded, and calls DataError only if a hull had already been received.
			postUI(new Runnable() {
				@Override
				public void run() {
					try {
						netErr(0, null);
						if(hull != null){
							DataError();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		return true;
	}

	// 是否继续执行
	@Override
	public boolean onPreExecute() {
		return true;
	}

	// 切入到主线程的
	private void postUI(Runnable runnable) {
		// Runs the runnable inline when already on the main thread, so in that case callbacks
		// execute synchronously inside the caller.
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			handler.post(runnable);
		} else {
			runnable.run();
		}
	}

	public String getMessage() {
		return message;
	}

	public int getErrCode() {
		return errcode;
	}

	// 启动任务
	final public void start() {
		// A false onPreExecute posts preFail, but the task is still queued; run() then does
		// nothing because isCancel is already set.
		isCancel = !onPreExecute();
		if (isCancel) {
			postUI(new Runnable() {
				@Override
				public void run() {
					preFail();
				}
			});
		}
		mThreadPool.addNewTask(this);
	}

	/*
	 * 通知UI准备不够充分的情况
	 */
	public void preFail() {
	};

	/*
	 * 通知UI网络无法执行的情况
	 */
	public void netNull() {
	};

	/*
	 * 网络执行错误回调
	 */
	public void netErr(int updataId, String message) {
	}

	/*
	 * 没有获得数据回调
	 */
	public void dataNull(int updataId, String message) {
	}

	/*
	 * 数据无需更新回调
	 */
	public void noUpdate() {
	}

	/*
	 * 本地数据取值
	 */
	public T loadLocalData() {
		return null;
	};

	/*
	 * 通知UI本地数据取值完毕
	 */
	public boolean loadLocalDataComplete(T t) {
		return false;
	};

	/*
	 * 本地数据是否取值成功
	 */
	public boolean isLocalSucceed() {
		return isLocalSucceed;
	};

	public void DataError() {
	};

	public boolean hasNet() {
		// A null context or any exception from the connectivity lookup counts as no network, which
		// sends run() down the cancel and netNull path.
		if (context == null) {
			return false;
		}
		try {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			return info != null && info.isAvailable();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 数据统计所需字段
	 */
	public String getErrorString() {
		// Builds "url=…&status=…&ut=…" with "-" for missing parts; a null hull gives
		// "url=-&status=-&ut=-", while error info {"u","404",null} with errMsg -1 gives
		// "url=u&status=404_-&ut=-".
		String url = "-";
		String status = "-";
		String ut = "-";
		if (hull != null && hull.getErrorInfo() != null) {
			String errorInfo[] = hull.getErrorInfo();
			if (errorInfo.length == 3) {
				url = errorInfo[0];
				status = errorInfo[1];
				ut = errorInfo[2];
			}
			if (TextUtils.isEmpty(status) || status.equals("null")) {
				status = "-";
			}
			if (TextUtils.isEmpty(ut) || ut.equals("null")) {
				ut = "-";
			}
			if (hull.getErrMsg() != -1) {
				status = status + "_" + hull.getErrMsg();
			} else {
				status = status + "_" + "-";
			}
		}
		StringBuilder builder = new StringBuilder();
		builder.append("url=").append(url).append("&");
		builder.append("status=").append(status).append("&");
		builder.append("ut=").append(ut);
		return builder.toString();
	}

	/**
	 * 数据统计所需字段
	 */
	public String getErrorString(String errorInfo[], int errMsg) {
		// Same format as the no-argument version but from the given array and code; an array that
		// is not three long keeps url and ut as "-" and gives status "-_5" for errMsg 5.
		String url = "-";
		String status = "-";
		String ut = "-";
		if (errorInfo != null) {
			if (errorInfo.length == 3) {
				url = errorInfo[0];
				status = errorInfo[1];
				ut = errorInfo[2];
			}
			if (TextUtils.isEmpty(status) || status.equals("null")) {
				status = "-";
			}
			if (TextUtils.isEmpty(ut) || ut.equals("null")) {
				ut = "-";
			}
			if (errMsg != -1) {
				status = status + "_" + errMsg;
			} else {
				status = status + "_" + "-";
			}
		}
		StringBuilder builder = new StringBuilder();
		builder.append("url=").append(url).append("&");
		builder.append("status=").append(status).append("&");
		builder.append("ut=").append(ut);
		return builder.toString();
	}
}
