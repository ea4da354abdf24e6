package com.galvetro;

import android.app.Activity;

public class StudyPlanActivity extends Activity {
}
