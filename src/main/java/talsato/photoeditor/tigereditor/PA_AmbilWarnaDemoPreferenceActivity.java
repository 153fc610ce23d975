/*
 * Preference screen whose entries come only from the demopreference XML resource; it adds no
 * behavior of its own.
 */
package talsato.photoeditor.tigereditor;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class PA_AmbilWarnaDemoPreferenceActivity extends PreferenceActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.demopreference);
    }
}
