package com.evladex.officeerp;

import android.app.Activity;

public class ListMktgReport extends Activity {}
