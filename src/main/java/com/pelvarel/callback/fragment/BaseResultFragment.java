package com.pelvarel.callback.fragment;

import android.support.v4.app.Fragment;

import com.pelvarel.callback.BaseView;

/**
 * Support fragment base that gets request results through onResult.
 */
public abstract class BaseResultFragment extends Fragment implements BaseView {

}
