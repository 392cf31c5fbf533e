/*
 * Base activity for dashboard screens. onCreate either turns off the action bar title or, while
 * selectedIndex is still -1, finds this activity's position among the getActivityClassNames()
 * entries, then loads a content ad for subclasses that want one. The options menu adds an
 * always-visible share action, and item clicks go to the share intent first, then AppIdProvider,
 * then the superclass.
 */
package com.mivorio.dev623844.app699877;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioActivity
{
  int selectedIndex = -1;
  private ImageView imageView;

  public void onBackPressed()
  {
    super.onBackPressed();
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if (shouldHideActionBar())
    {
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null)
        actionBar.setDisplayShowTitleEnabled(false);
    }
    else if (selectedIndex == -1)
    {
      String[] activityNames = getActivityClassNames();
      String className = getClass().getName();
      String packagePrefix = getPackageName() + ".";
      int count = activityNames.length;
      // Entries are short class names matched after the package prefix. For example, entries
      // {"Home", "Settings"} with this class being <package>.Settings give 1, and no match leaves
      // -1.
      for (int j = 0; ; j++)
      {
        if (j >= count)
          j = -1;
        else if (!className.equals(packagePrefix + activityNames[j]))
          continue;
        selectedIndex = j;
        break;
      }
    }
    if (hasContentAd())
      AdBanner.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    // Runs for every dashboard activity, whether or not a content ad was requested.
    AdBanner.onActivityCreated();
  }

  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuInflater inflater = getMenuInflater();
    if (inflater != null)
      inflater.inflate(R.menu.dashboard_options_menu, menu);
    // Added in code after inflation, so it appears alongside whatever the menu resource defines.
    MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
    if (shareItem != null)
    {
      shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      shareItem.setIcon(R.drawable.ic_share_black_24dp);
    }
    return super.onCreateOptionsMenu(menu);
  }

  protected void onDestroy()
  {
    super.onDestroy();
    if (imageView != null)
    {
      imageView.setImageDrawable(null);
      imageView.setBackgroundDrawable(null);
      imageView = null;
    }
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    int itemId = item.getItemId();
    if (itemId == R.id.share)
    {
      startActivity(LicenseCheck.createShareIntent(this));
      return true;
    }
    if (AppIdProvider.handleOptionsItem(this, item))
      return true;
    if (!super.onOptionsItemSelected(item))
      return false;
    return true;
  }

  protected void onPause()
  {
    super.onPause();
  }

  protected void onResume()
  {
    super.onResume();
  }

  protected void onStart()
  {
    super.onStart();
  }

  protected void onStop()
  {
    super.onStop();
  }

  protected abstract boolean hasContentAd();

  /**
   * True only disables the action bar title and skips the selectedIndex lookup in onCreate.
   */
  protected abstract boolean shouldHideActionBar();
}
