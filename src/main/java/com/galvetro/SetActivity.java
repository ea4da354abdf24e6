package com.galvetro;

import android.app.Activity;

public class SetActivity extends Activity {
}
