package com.evladex.officeerp;

import android.app.Activity;

public class ViewTargetPlanstaff extends Activity {}
