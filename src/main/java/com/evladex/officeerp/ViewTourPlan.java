package com.evladex.officeerp;

import android.app.Activity;

public class ViewTourPlan extends Activity {}
