package com.evladex.officeerp;

import android.app.Activity;

public class ViewTargetPlan extends Activity {}
