package com.evladex.officeerp;

import android.app.Activity;

public class SendTargetPlan extends Activity {}
