/*
 * Shows the most recent log lines in a full-size black WebView. After startLog registers the view
 * as a BKMLog delegate, each bkmLogPrinted call stores the line as an encoded
 * "lt===type##msg===message" string at the head of a bounded list. It then rebuilds an HTML page
 * from the whole list and posts it to the main thread. getCurrentLog decodes the same list into
 * plain text, and endLog unregisters the view so no more lines arrive.
 */
package com.meltenex.bcubeappcore.bkmlog;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class BKMViewLog extends RelativeLayout implements BKMLog.BKMLogNotificationDelegate {

	private ArrayList<String> mLogMessageItems;
	private WebView mWebview;
	private int mMaxBuffer;
	/**
	 * Lower bound enforced by startLog; the default size applies until startLog is called.
	 */
	private final int MIN_BUFFER_MAX_SIZE = 10;
	private final int DEFAULT_BUFFER_MAX_SIZE = 20;
	
	public BKMViewLog(Context context) { super(context); initialize(); }
	public BKMViewLog(Context context, AttributeSet attrs) { super(context, attrs); initialize(); }
	public BKMViewLog(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); initialize(); }
	
	/**
	 * Every constructor calls this, so the list and WebView exist before any log line can arrive.
	 */
	private void initialize(){
		mMaxBuffer = DEFAULT_BUFFER_MAX_SIZE;
		mLogMessageItems = new ArrayList<String>();
		WebView webview = new WebView(getContext());
		webview.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		webview.setBackgroundColor(Color.BLACK);
		mWebview = webview;
		
		this.addView(webview);
	}
	
	/**
	 * Reverses the encoding built in bkmLogPrinted. StringTokenizer treats each '#' as a delimiter
	 * character, and only segments that split into exactly two parts on '===' are kept, so
	 * "lt===error##msg===boom" yields {lt=error, msg=boom}.
	 */
	private HashMap<String, String> getLogContentItemsFromUnparsedData(String data){
		if(data == null){
			return null;
		}
		
		StringTokenizer dataTokenizer = new StringTokenizer(data, "##");
		
		HashMap<String, String> allItems = new HashMap<String, String>();
		
		while (dataTokenizer.hasMoreElements()) {
			String logItem = (String) dataTokenizer.nextElement();
			String[] itemArray = logItem.split("===");
			
			if(itemArray != null && itemArray.length == 2){
				allItems.put(itemArray[0], itemArray[1]);
			}
		}	
		
		return allItems;
	}
	
	public void startLog(){
		startLog(DEFAULT_BUFFER_MAX_SIZE);
	}
	
	public void startLog(int maxNumberOfBufferLines){
		// Clamps the size: startLog(5) keeps at most 10 lines, startLog(50) keeps 50. Clearing
		// drops lines from an earlier session.
		mMaxBuffer = Math.max(maxNumberOfBufferLines, MIN_BUFFER_MAX_SIZE);
		mLogMessageItems.clear();
		
		BKMLog.addBKMLogNotificationDelegate(this);
	}
	
	public void endLog(){
		BKMLog.removeBKMLogNotificationDelegate(this);
	}
	
	public String getCurrentLog(){
		StringBuilder sb = new StringBuilder();
		
		ArrayList<String> myLogMessageItems = null;
		synchronized (mLogMessageItems) {
			// Decodes a copy taken under the list's lock instead of iterating the live list.
			myLogMessageItems = (ArrayList<String>) mLogMessageItems.clone();
		}
		
		for(String loggedItem : myLogMessageItems){
			
			HashMap<String, String> allItems = getLogContentItemsFromUnparsedData(loggedItem);
			
			if(allItems == null){
				continue;
			}
			
			String type = allItems.get("lt");
			String message = allItems.get("msg");
			
			if (type != null && message != null){
				sb.append(String.format("[%s][%s]\n", type, message));
			}
		}
		
		return sb.toString();
	}

	public void bkmLogPrinted(String type, String message, HashMap<String, String> extraUserObjects) {
		if(type == null || message == null){
			return;
		}
		
		// Newest lines go to index 0, so the last element is the oldest and is the one dropped
		// when the buffer is full.
		if(mLogMessageItems.size() >= mMaxBuffer){
			mLogMessageItems.remove(mLogMessageItems.size() - 1);
		}
		
		String stringToShow = "lt" + "===" + type + "##" + "msg" + "===" + message;
		mLogMessageItems.add(0, stringToShow);

		ArrayList<String> myLogMessageItems;		
		StringBuilder sb = new StringBuilder();
		
		synchronized (mLogMessageItems){
			myLogMessageItems = (ArrayList<String>) mLogMessageItems.clone();
		}
		
		// Add header
		sb.append("<html><head></head>");
		sb.append("<body><div style=\"background-color:black;\"><p>");
		
		// Set the items
		for (String loggedItem : myLogMessageItems) {
			
			HashMap<String, String> allItems = getLogContentItemsFromUnparsedData(loggedItem);
			
			if(allItems == null){
				continue;
			}
			
			String hType = allItems.get("lt");
			String hMessage = allItems.get("msg");
			
			if (hType != null && hMessage != null){				
	
				String color;
				// The type match ignores case: "URL" and "url" both render purple, "Error" red,
				// anything else white.
				if(hType.equalsIgnoreCase("url")){
					color = "purple";
				}	
				else if(hType.equalsIgnoreCase("error")){
					color = "red";
				}
				else{
					color = "white";
				}

				sb.append(String.format("<span style=\"color:%s;\">[%s][%s]</span><br>", color, hType, hMessage));
			}
		}

		
		// Close html
		sb.append("</p></div></body></html>");
		
		// WebView must be used on the main thread, so the finished page is posted to the main
		// looper rather than loaded here.
		Handler mainHandler = new Handler(getContext().getMainLooper());
		mainHandler.post(new Runnable() {
			
			public void run() {
				mWebview.loadData(sb.toString(), "text/html; charset=UTF-8", null);
			}
		});
	}
	
	
}
