package com.pelrovio.activity.staffselection;

import android.app.ActivityGroup;

/**
 * 旧的评选主界面
 * @ClassName: Staff_SelectionOld 
 */
public class Staff_SelectionOld extends ActivityGroup{
}
