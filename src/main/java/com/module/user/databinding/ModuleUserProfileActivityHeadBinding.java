/*
 * Gives callers typed, final references to the 22 id-bearing views of the profile head, so they
 * are reached as fields and not looked up by id. A subclass finds the views in the inflated tree
 * and passes them to the protected constructor once, and the fields never change after that. Text
 * views, lists, a rating bar and a VoiceAnimView keep their exact types. Sections, dividers and
 * the voice and loading views are plain View, which is enough for visibility and clicks.
 */
package com.module.user.databinding;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.module.user.profile.view.VoiceAnimView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_user_profile_activity_head, with one non-null field for each view with an id.
 */
public abstract class ModuleUserProfileActivityHeadBinding extends ViewDataBinding {
  @NonNull
  public final TextView age;

  /**
   * Typed as plain View, so callers can show, hide or attach clicks, but they need a cast for
   * anything specific to the view's real class.
   */
  @NonNull
  public final View detailSection;

  @NonNull
  public final TextView distance;

  @NonNull
  public final RecyclerView giftList;

  @NonNull
  public final View giftTitle;

  @NonNull
  public final TextView intro;

  @NonNull
  public final View introDivider;

  @NonNull
  public final View introSection;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final TextView onlineStatus;

  @NonNull
  public final TextView privatePhotoCount;

  @NonNull
  public final RecyclerView privatePhotoList;

  @NonNull
  public final View privatePhotoMore;

  @NonNull
  public final View privatePhotoSection;

  @NonNull
  public final TextView replyRate;

  @NonNull
  public final RatingBar replyRateBar;

  @NonNull
  public final View roleSection;

  @NonNull
  public final RecyclerView tagList;

  @NonNull
  public final View visitorTip;

  @NonNull
  public final VoiceAnimView voiceAnim;

  @NonNull
  public final View voiceIntro;

  @NonNull
  public final View voiceLoading;

  /**
   * Parameters follow the alphabetical order of the field names and must match the order in which
   * the subclass casts its binding slots. Two swapped views of the same type would still compile
   * but bind the wrong view.
   */
  protected ModuleUserProfileActivityHeadBinding(Object _bindingComponent, View _root, TextView age, View detailSection, TextView distance, RecyclerView giftList, View giftTitle, TextView intro, View introDivider, View introSection, TextView nickName, TextView onlineStatus, TextView privatePhotoCount, RecyclerView privatePhotoList, View privatePhotoMore, View privatePhotoSection, TextView replyRate, RatingBar replyRateBar, View roleSection, RecyclerView tagList, View visitorTip, VoiceAnimView voiceAnim, View voiceIntro, View voiceLoading) {
    // The 0 tells the base class that there are no observable fields to listen to, which matches
    // the subclass's onFieldChange returning false.
    super(_bindingComponent, _root, 0);
    this.age = age;
    this.detailSection = detailSection;
    this.distance = distance;
    this.giftList = giftList;
    this.giftTitle = giftTitle;
    this.intro = intro;
    this.introDivider = introDivider;
    this.introSection = introSection;
    this.nickName = nickName;
    this.onlineStatus = onlineStatus;
    this.privatePhotoCount = privatePhotoCount;
    this.privatePhotoList = privatePhotoList;
    this.privatePhotoMore = privatePhotoMore;
    this.privatePhotoSection = privatePhotoSection;
    this.replyRate = replyRate;
    this.replyRateBar = replyRateBar;
    this.roleSection = roleSection;
    this.tagList = tagList;
    this.visitorTip = visitorTip;
    this.voiceAnim = voiceAnim;
    this.voiceIntro = voiceIntro;
    this.voiceLoading = voiceLoading;
  }
}
