package com.evladex.officeerp;

import android.app.Activity;

public class ViewAction extends Activity {}
