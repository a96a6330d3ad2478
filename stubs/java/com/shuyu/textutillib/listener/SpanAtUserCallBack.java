// Stand-in for textutillib's SpanAtUserCallBack: a tap on an @name in a rich text view.
package com.shuyu.textutillib.listener;

import android.view.View;

import com.shuyu.textutillib.model.UserModel;

public interface SpanAtUserCallBack {
    void onClick(View view, UserModel userModel);
}
