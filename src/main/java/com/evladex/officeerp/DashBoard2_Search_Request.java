package com.evladex.officeerp;

import android.app.Activity;

public class DashBoard2_Search_Request extends Activity {}
