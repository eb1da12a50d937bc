/*
 * Holds one shared instance, created lazily by a synchronized accessor, that keeps a list of
 * activities and finishes each of them on request.
 */
package com.valbedor.mobilepayment;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;

public class ActivityCollector extends Application{
	
	private ArrayList<Activity> activities;
	private static ActivityCollector activitycollector;
	
	public ActivityCollector(){
		activities=new ArrayList<Activity>();
	}
	
	public static synchronized ActivityCollector getInstance(){
		if(null==activitycollector){
			activitycollector=new ActivityCollector();
		}
		return activitycollector;
	}
	
	/**
	 * Calls finish on every activity in list order; nothing is removed, so the list still holds
	 * them afterwards.
	 */
	public void finishActivities(){
		for (Activity activity: activities) {
			
			activity.finish();
		}
		
	}

}
