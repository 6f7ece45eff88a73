package com.evladex.officeerp;

import android.app.Activity;

public class SendLeaveApplication extends Activity {}
