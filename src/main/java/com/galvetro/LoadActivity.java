package com.galvetro;

import android.app.Activity;

public class LoadActivity extends Activity {
}
