package com.talmevan.common.util;

import android.annotation.TargetApi;
import android.os.Build;

import com.talmevan.common.task.HttpRequestTask;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskUtil {

	private static ThreadPoolExecutor mthreadPoolExecutor;
	
	/**
	 * Created lazily; clean() shuts the pool down and drops the reference, so a later task
	 * creates a new pool.
	 */
	private static ThreadPoolExecutor getThreadPool(){
		if(mthreadPoolExecutor!=null){
			return mthreadPoolExecutor;
		}
		int CORE_POOL_SIZE = 10;
		int MAXIMUM_POOL_SIZE = 20;
		int KEEP_ALIVE_TIME = 10;
		
		// The queue is bounded at 20, so threads beyond the 10 core threads start only once it is
		// full; with 20 threads busy and 20 queued, the next task is rejected.
		BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(MAXIMUM_POOL_SIZE);
		mthreadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE,MAXIMUM_POOL_SIZE,KEEP_ALIVE_TIME,TimeUnit.SECONDS,workQueue);
		return mthreadPoolExecutor;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static synchronized void startTask(HttpRequestTask task,Object... paras) {
		try {
			// Only API 11 and above can run the task on the shared pool; older platforms use the
			// default execute.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				ThreadPoolExecutor threadpoolexecutor = getThreadPool();
				task.executeOnExecutor(threadpoolexecutor, paras);
			} else {
				task.execute(paras);
			}
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
			// The pool is full: the caller is told that the request failed, as when it has no reply.
			task.failed();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static synchronized List<Runnable> clean(){
		if (mthreadPoolExecutor == null) {
			return Collections.emptyList();
		}
		List<Runnable> pending = mthreadPoolExecutor.shutdownNow();
		mthreadPoolExecutor = null;
		return pending;
	}
}
