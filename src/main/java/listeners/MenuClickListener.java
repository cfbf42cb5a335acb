/*
 * Handles menu clicks by kind. Kind 0 shows reset dialog 2 on a HomeFragment, and kind 1 has an
 * ExportActivity ask the system picker to create a CSV document. Other kinds record privacy
 * consent and restart MainActivity from an OnboardingLastFragment. Each branch casts target, so
 * its runtime type must match the kind.
 */
package listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.dorrovel.bamowiplus.view.home.HomeFragment;
import com.dorrovel.bamowiplus.view.more.ExportActivity;

import app.onboarding.OnboardingLastFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class MenuClickListener implements View.OnClickListener {

  public final int kind;

  public final Object target;

  public MenuClickListener(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void onClick(View view) {
    switch (kind) {
      case 0:
        ((HomeFragment) target).showResetDialog(2);
        break;
      case 1:
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);

        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/csv");
        DateFormat dayFormat = new SimpleDateFormat("yyMMdd");
        DateFormat timeFormat = new SimpleDateFormat("HHmm");
        // The suggested name is a fixed prefix, the day as six digits (yyMMdd), an underscore, the
        // time as four digits (HHmm) and .csv. Exports started in the same minute therefore get
        // the same suggestion.
        String filename =
            dayFormat.format(Calendar.getInstance().getTime())
                + "_"
                + timeFormat.format(Calendar.getInstance().getTime());
        intent.putExtra(Intent.EXTRA_TITLE, "Bamowi_" + filename + ".csv");
        ((ExportActivity) target)
            .startActivityForResult(intent, ((ExportActivity) target).pickDirRequestCode);
        break;
      default:
        SharedPreferences privacyPrefs =
            ((OnboardingLastFragment) target)
                .requireContext()
                .getSharedPreferences("com.dorrovel.bamowiplus.privacy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = privacyPrefs.edit();
        editor.putBoolean("consent", true);
        // commit writes synchronously, so the consent flag is stored before the restart below
        // begins.
        editor.commit();
        // A NullPointerException while building or starting the restart intent is ignored, leaving
        // the fragment where it is.
        try {
          Intent restartIntent =
              new Intent(((OnboardingLastFragment) target)
                  .requireActivity()
                  , com.dorrovel.bamowiplus.MainActivity.class)
                  .setPackage(
                      ((OnboardingLastFragment) target)
                          .requireActivity()
                          .getPackageName());
          if (restartIntent != null) {
            // With CLEAR_TOP, if its MainActivity is already in the task, the activities above
            // it are closed.
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          }
          ((OnboardingLastFragment) target).startActivity(restartIntent);
        } catch (NullPointerException e) {
        }
        break;
    }
  }
}
