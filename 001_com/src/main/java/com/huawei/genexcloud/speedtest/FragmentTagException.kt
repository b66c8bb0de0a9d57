/*
 * A FragmentException raised for a fragment added via the <fragment> tag; the message names the
 * fragment and its container.
 */
package com.huawei.genexcloud.speedtest

import android.view.ViewGroup

import androidx.fragment.app.Fragment

class FragmentTagException(fragment: Fragment, container: ViewGroup?) : FragmentException(fragment, "Attempting to use <fragment> tag to add fragment $fragment to container $container")
