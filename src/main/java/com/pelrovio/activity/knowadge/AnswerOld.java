/*
 * An empty activity that adds nothing to Activity.
 */
package com.pelrovio.activity.knowadge;

import android.app.Activity;

public class AnswerOld extends Activity
{
}
