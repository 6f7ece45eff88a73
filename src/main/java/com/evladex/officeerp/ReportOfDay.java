package com.evladex.officeerp;

import android.app.Activity;

public class ReportOfDay extends Activity {}
