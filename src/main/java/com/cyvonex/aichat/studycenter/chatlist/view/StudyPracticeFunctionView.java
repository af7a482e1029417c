/*
 * Renders one AI chat helper function (original text, translation, suggestion, error correction,
 * optimisation, example answer or key words) for a ChatBean message, with the function kind fixed
 * by the fun_type XML attribute. The view keeps no result of its own: updateStatus reads the
 * status and open flag that ChatBean stores under mType and picks one state: loading, error,
 * content, translating or translation failed. Clicks on the icon, retry views or translate button
 * write a new status or open flag back into the bean. They send requests through the bound
 * ChatPresenter and then call its view's updateMessage. The layout is inflated lazily, and a
 * presenter must be bound before any click handler runs.
 */
package com.cyvonex.aichat.studycenter.chatlist.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyvonex.aichat.base.bean.ChatBean;
import com.cyvonex.aichat.base.bean.ChatData;
import com.cyvonex.aichat.base.bean.ChatFunRequestBean;
import com.cyvonex.aichat.base.utils.MatchTextUtils;
import com.cyvonex.vipenglish.aichat.R;

import unnamed.ChatPresenter;
import unnamed.ChatTracker;
import unnamed.LottieAnimationUtils;
import unnamed.ViewVisibility;

/**
 * Child view fields stay null until initView inflates the layout, so every method that touches
 * them runs after initView.
 */
public class StudyPracticeFunctionView extends ConstraintLayout {

    /**
     * Guards initView so the layout is inflated into this view only once, however often
     * updateStatus makes the view visible.
     */
    public boolean mIsInit;
    /**
     * Key used for every ChatBean lookup (getFunStatus, getFunVisible, getFunBean, funMap,
     * visibleMap) and sent as functionType in requests; setTypeByValue sets it from the XML
     * attribute.
     */
    public String mType; //当前view的功能类型

    private String mName; //功能名称
    private int mIconRes; //icon
    private int mTextColor; //文本字体颜色

    private TextView mCommonText; //未翻译文本
    private TextView mTranslateText; //翻译后的文本

    private View mTranslateBtn; //翻译btn
    private View mFunTranslateErrorBtn; //翻译错误btn
    private View mFunTranslateErrorBtn2; //翻译错误btn2

    private View mErrorRefresh; //重新获取 答案
    private View mErrorRefresh2; //重新获取 答案

    private LottieAnimationView mCommonLoadingParent; //请求中loadingView icon parent
    private LottieAnimationView mTranslateLoading; //翻译请求中loadingView

    private View mFunSplitLine; //分界线
    private View mCommonTextParent;
    private View mErrorViewParent; //错误view
    private View mTranslateErrorParent; //错误view
    private View mTitleParent;

    private Context mContext;
    private ChatPresenter mPresenter;
    private boolean mIsTeacherOnShowText;
    private final Handler mHandler = new Handler(Looper.getMainLooper()); // 消息队列

    public StudyPracticeFunctionView(Context context) {
        this(context, null);
    }

    public StudyPracticeFunctionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The constructor only reads attributes; inflation waits for initView, so an unused function
     * view costs no child views.
     */
    public StudyPracticeFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        // The array is recycled right after reading; mContext is stored last because only later
        // methods need it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChatFunctionView);
        mIconRes = typedArray.getResourceId(R.styleable.ChatFunctionView_fun_icon, 0);
        mName = typedArray.getString(R.styleable.ChatFunctionView_fun_name);
        // A missing fun_type attribute yields 0, which setTypeByValue maps to "show_text".
        int funType = typedArray.getInt(R.styleable.ChatFunctionView_fun_type, 0);
        // A missing color reads as 0, which initView treats as "keep the layout's color". A fully
        // transparent color, also 0, therefore cannot be applied.
        mTextColor = typedArray.getColor(R.styleable.ChatFunctionView_fun_text_color, 0);
        setTypeByValue(funType);
        typedArray.recycle();
        mContext = context;
    }

    public void initView() {
        if (mIsInit) return;
        mIsInit = true;
        // Passing this as root attaches the inflated children directly to this ConstraintLayout.
        LayoutInflater.from(mContext).inflate(R.layout.ai_study_practice_function_view, this);
        ImageView funIcon = findViewById(R.id.ai_chat_robot_fun_icon);
        TextView nameTv = findViewById(R.id.ai_chat_robot_fun_name);
        funIcon.setImageResource(mIconRes);
        nameTv.setText(mName);
        // Only a color actually given in XML overrides the name text color.
        if (mTextColor != 0) {
            nameTv.setTextColor(mTextColor);
        }

        mCommonTextParent = findViewById(R.id.ai_chat_fun_success_parent);
        mCommonLoadingParent = findViewById(R.id.ai_chat_fun_loading_lottie);

        mErrorViewParent = findViewById(R.id.ai_chat_fun_error_parent);
        mCommonText = findViewById(R.id.ai_chat_robot_fun_text);
        mErrorRefresh = findViewById(R.id.ai_chat_robot_fun_refresh);
        mErrorRefresh2 = findViewById(R.id.ai_chat_robot_fun_refresh_text);

        mTranslateLoading = findViewById(R.id.ai_chat_fun_translate_loading_lottie);
        mTranslateBtn = findViewById(R.id.ai_chat_fun_second_btn);
        mTranslateText = findViewById(R.id.ai_chat_fun_second_text);
        mTranslateErrorParent = findViewById(R.id.ai_chat_fun_second_error_parent);
        mFunTranslateErrorBtn = findViewById(R.id.ai_chat_fun_second_error_btn);
        mFunTranslateErrorBtn2 = findViewById(R.id.ai_chat_fun_second_error_btn_img);

        mFunSplitLine = findViewById(R.id.ai_practice_fun_line);
        mTitleParent = findViewById(R.id.ai_chat_robot_fun_icon_parent);
    }

    /**
     * 初始化，设置功能id
     */

    private void setTypeByValue(int value) {
        // Maps the integer attribute to the type key; any value outside 0 to 6 gives "", which
        // matches no branch in showCommonText or updateStatus' type checks.
        switch (value) {
            case 0:
                mType = "show_text";
                break;
            case 1:
                mType = "translate";
                break;
            case 2:
                mType = "suggestion";
                break;
            case 3:
                mType = "correct_error";
                break;
            case 4:
                mType = "optimize";
                break;
            case 5:
                mType = "answer";
                break;
            case 6:
                mType = "key_word";
                break;
            default:
                mType = "";
                break;
        }
    }

    public void setShowTextIsTeacher(boolean isTeacher) {
        this.mIsTeacherOnShowText = isTeacher;
    }

    public TextView getCommonText() {
        return mCommonText;
    }

    public TextView getTranslateText() {
        return mTranslateText;
    }

    public String getFunType() {
        return mType;
    }

    public void bindPresenter(ChatPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Content state: hides error and loading, shows the text container, then fills text by type.
     * With null mChatData it returns after showing the container, leaving the "" that updateStatus
     * set.
     */
    public void showCommonText(ChatBean messageBean) {
        ViewVisibility.hide(mErrorViewParent, mCommonLoadingParent);
        ViewVisibility.show(this, mCommonTextParent);
        ChatData chatData = messageBean.mChatData;
        if (chatData == null) return;

        // Reset on every call. For "translate" this replaces the grey that updateStatus sets just
        // before.
        mCommonText.setTextColor(mContext.getColor(R.color.ai_chat_conversation_default_color));
        if ("show_text".equals(mType)) {
            mCommonText.setText(chatData.showMessage);
            ViewVisibility.hide(mTranslateBtn, mTranslateText, mTranslateLoading, mTranslateErrorParent);
        } else if ("translate".equals(mType)) {
            mCommonText.setText(chatData.chineseMessage);
            ViewVisibility.hide(mTranslateBtn, mTranslateText, mTranslateLoading, mTranslateErrorParent);
        } else if ("key_word".equals(mType)) {
            // Normalising keywordTip to "" lets the branches below test only emptiness.
            if (TextUtils.isEmpty(chatData.keywordTip)) {
                chatData.keywordTip = "";
            }

            // With no key sentence only the tip is shown, which may be "". With a sentence but no
            // tip the whole sentence is styled. With both, the two are joined by a separator.
            if (TextUtils.isEmpty(chatData.keySentenceTip)) {
                mCommonText.setText(chatData.keywordTip);
            } else if (TextUtils.isEmpty(chatData.keywordTip)) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(chatData.keySentenceTip);
                // The TypefaceSpan(Typeface) constructor exists only from API 28 (P); older
                // devices get bold instead of the asset font.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Montserrat-Medium.otf");
                    TypefaceSpan typefaceSpan = new TypefaceSpan(typeface);
                    ssb.setSpan(typefaceSpan, 0, chatData.keySentenceTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, chatData.keySentenceTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                mCommonText.setText(ssb);
            } else {
                // Example: sentence "Hi" and tip "go" give "Hi\n \ngo", pos is 2, the font span
                // covers 0 to 2, and the separator occupies 2 to 5.
                String keySentenceAndTip = chatData.keySentenceTip + "\n \n" + chatData.keywordTip;
                int pos = keySentenceAndTip.indexOf("\n \n");
                SpannableStringBuilder ssb = new SpannableStringBuilder(keySentenceAndTip);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Montserrat-Medium.otf");
                    TypefaceSpan typefaceSpan = new TypefaceSpan(typeface);
                    ssb.setSpan(typefaceSpan, 0, chatData.keySentenceTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, chatData.keySentenceTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Shrinks the three separator characters to 5dp (converted to pixels) so the blank
                // line between sentence and tip stays small.
                ssb.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(mContext, 5)), pos, pos + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//dp
                mCommonText.setText(ssb);
            }
            ViewVisibility.hide(mTranslateBtn, mTranslateText, mTranslateLoading, mTranslateErrorParent);
        } else if ("suggestion".equals(mType)) {
            setTextWithSecond(messageBean);
        } else if ("optimize".equals(mType)) {
            setTextWithSecond(messageBean);
        } else if ("answer".equals(mType)) {
            mCommonText.setText(chatData.exampleAnswer);
            ViewVisibility.hide(mTranslateBtn, mTranslateText, mTranslateLoading, mTranslateErrorParent);
        } else if ("correct_error".equals(mType)) {
            // Error correction shows highlighted matches in the correct color when
            // canShowErrorCorrect allows it. Otherwise it shows the plain function message, or
            // nothing if there is no result yet.
            ChatData.AiFunctionListBean funBean = messageBean.getFunBean(mType);
            ViewVisibility.hide(mTranslateBtn, mTranslateText, mTranslateLoading, mTranslateErrorParent);
            if (messageBean.canShowErrorCorrect()) {
                mCommonText.setTextColor(mContext.getColor(R.color.ai_chat_conversation_correct_color));
                MatchTextUtils.MatchIndexData data = messageBean.matchIndexData;
                MatchTextUtils.highlightText(getContext(), data.text, mCommonText, data.matches);
            } else if (funBean != null) {
                mCommonText.setText(funBean.message);
            }
        }
    }

    /**
     * Loading state for a function request; assumes initView has already run.
     */
    public void showLoadingView() {
        ViewVisibility.hide(mCommonTextParent, mErrorViewParent);
        ViewVisibility.show(this, mCommonLoadingParent);
        LottieAnimationUtils.play(mCommonLoadingParent);
    }

    /**
     * Binds this view to a message: shows or hides it, picks the display state from the stored
     * status, and sets up the icon button in iconParent. Requires messageBean.mChatData to be
     * non-null.
     */
    public void updateStatus(View iconParent, ChatBean messageBean) {
        int funStatus = messageBean.getFunStatus(mType);
        boolean isVisible = messageBean.getFunVisible(mType);

        if (isVisible) {
            initView();
            // Both texts are cleared first so nothing from an earlier bind remains when the chosen
            // state sets no text.
            mCommonText.setText("");
            mTranslateText.setText("");
            // Original text and translation drop the title row and divider and get a 20dp top
            // margin, changed in place on the existing layout params.
            if ("show_text".equals(mType)) {
                ViewVisibility.hide(mFunSplitLine, mTitleParent);
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = DensityUtils.dp2px(mContext, 20);
                }
            } else if ("translate".equals(mType)) {
                ViewVisibility.hide(mFunSplitLine, mTitleParent);
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = DensityUtils.dp2px(mContext, 20);
                }
                mCommonText.setTextColor(Color.parseColor("#FF666666"));
            } else {
                ViewVisibility.show(mFunSplitLine, mTitleParent);
            }

            // Statuses other than these five leave child visibility as it was.
            switch (funStatus) {
                // Translating: the already fetched function message stays visible while only the
                // translation row shows its animation.
                case ChatBean.FUN_STATUS_TRANSLATE_LOADING: { //翻译中...
                    ViewVisibility.hide(mErrorViewParent, mCommonLoadingParent);
                    ViewVisibility.show(this, mCommonTextParent);
                    ViewVisibility.hide(mTranslateBtn, mTranslateText, mTranslateErrorParent);
                    ViewVisibility.show(mTranslateLoading);
                    LottieAnimationUtils.play(mTranslateLoading);

                    ChatData.AiFunctionListBean funBean = messageBean.getFunBean(mType);
                    if (funBean != null) {
                        mCommonText.setText(funBean.message);
                    } else {
                        mCommonText.setText("");
                    }
                    break;
                }
                case ChatBean.FUN_STATUS_TRANSLATE_LOADING_ERROR: { //翻译失败
                    ViewVisibility.hide(mErrorViewParent, mCommonLoadingParent);
                    ViewVisibility.show(this, mCommonTextParent);
                    ViewVisibility.hide(mTranslateBtn, mTranslateText, mTranslateLoading);
                    ViewVisibility.show(mTranslateErrorParent);

                    ChatData.AiFunctionListBean funBean = messageBean.getFunBean(mType);
                    if (funBean != null) {
                        mCommonText.setText(funBean.message);
                    } else {
                        mCommonText.setText("");
                    }
                    // Both error views of the translation row retry the translation for this same
                    // message.
                    View.OnClickListener requestTranslate = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestTranslate(messageBean);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    };
                    mFunTranslateErrorBtn.setOnClickListener(requestTranslate);
                    mFunTranslateErrorBtn2.setOnClickListener(requestTranslate);
                    break;
                }
                case ChatBean.FUN_STATUS_LOADING://请求中
                    showLoadingView();
                    break;
                case ChatBean.FUN_STATUS_ERROR://内容错误
                    showErrorView(messageBean);
                    break;
                case ChatBean.FUN_STATUS_COMMON://内容正常
                    showCommonText(messageBean);
                    break;
            }
        } else {
            // A closed function is only hidden; initView is not called, so its children may never
            // be inflated.
            setVisibility(GONE);
        }

        // 除原文、关键词、答案外的功能，消息id无效时图标不可点击
        boolean isShowDisableIcon = !"show_text".equals(mType) && !"key_word".equals(mType) && !"answer".equals(mType);
        // With an id of 0 or less the icon is disabled, so taps are not delivered. It is still
        // drawn selected and dimmed.
        if (isShowDisableIcon && messageBean.mChatData.id <= 0) {
            iconParent.setEnabled(false);
            setShowUI(iconParent, true);
        } else {
            iconParent.setEnabled(true);
            // The icon looks selected and dimmed (alpha 0.6) while the function is open.
            setShowUI(iconParent, isVisible);
            iconParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatTracker.trackFunctionClick(mType);
                    boolean isShow = messageBean.getFunVisible(mType);
                    // Toggles the open flag; closing changes only this flag and never the status.
                    messageBean.visibleMap.put(mType, !isShow);

                    setShowUI(iconParent, !isShow);
                    if (!isShow) {
                        // Local types need no request, so opening sets their status straight to
                        // COMMON.
                        if ("show_text".equals(mType)) {
                            messageBean.funMap.put(mType, ChatBean.FUN_STATUS_COMMON); //=3 展示成功
                        } else if ("answer".equals(mType)) {
                            messageBean.funMap.put(mType, ChatBean.FUN_STATUS_COMMON); //=3 展示成功
                        } else if ("key_word".equals(mType)) {
                            messageBean.funMap.put(mType, ChatBean.FUN_STATUS_COMMON); //=3 展示成功
                        } else {
                            boolean isFirstClick = false;
                            ChatData.AiFunctionListBean funBean = messageBean.getFunBean(mType);
                            // Translation counts as never fetched when chineseMessage is empty.
                            // Other types count as never fetched when no function result exists.
                            // Example: opening "suggestion" with no result and status COMMON sets
                            // LOADING and sends a non-translation request.
                            if ("translate".equals(mType)) {
                                isFirstClick = TextUtils.isEmpty(messageBean.mChatData.chineseMessage) && funStatus == ChatBean.FUN_STATUS_COMMON;
                            } else {
                                isFirstClick = funBean == null && funStatus == ChatBean.FUN_STATUS_COMMON;
                            }

                            if (isFirstClick) {
                                messageBean.funMap.put(mType, ChatBean.FUN_STATUS_LOADING); //=1 正在请求中
                                requestFun(messageBean, false);
                            } else if ("correct_error".equals(mType)) {
                                if (funBean != null && funStatus == ChatBean.FUN_STATUS_COMMON) {
                                    messageBean.funMap.put(mType, ChatBean.FUN_STATUS_LOADING); //=1 正在请求中
                                    mPresenter.handleCorrectError(messageBean);
                                }
                            }
                        }
                    }
                    // Called on both open and close so the presenter's view can act on the changed
                    // flag and status.
                    mPresenter.getView().updateMessage(messageBean, mType, true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    //点击翻译
    private void requestTranslate(ChatBean bean) {
        // Sends the request with needTranslation set, then marks this type as translating and
        // notifies the presenter's view.
        requestFun(bean, true);

        bean.funMap.put(mType, ChatBean.FUN_STATUS_TRANSLATE_LOADING);//翻译中
        mPresenter.getView().updateMessage(bean, mType, true);
    }

    /**
     * Builds one function request: this type, the message id as turnId, and the presenter's
     * student id.
     */
    private void requestFun(ChatBean bean, boolean isTranslate) {
        ChatFunRequestBean functionRequestBean = new ChatFunRequestBean();
        functionRequestBean.functionType = mType;
        functionRequestBean.needTranslation = isTranslate;
        functionRequestBean.studentId = mPresenter.getStudentId();
        functionRequestBean.turnId = bean.mChatData.id;
        mPresenter.requestChatFunction(bean, functionRequestBean);
    }
    /**
     * Error state: shows the error views and makes both refresh views send the same
     * non-translation request again.
     */
    private void showErrorView(ChatBean message) {
        initView();
        ViewVisibility.hide(mCommonTextParent, mCommonLoadingParent);
        ViewVisibility.show(this, mErrorViewParent);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request first, then status LOADING, then the view update, the same order used by
                // requestTranslate.
                requestFun(message, false);

                message.funMap.put(mType, ChatBean.FUN_STATUS_LOADING); //=1 正在请求中
                mPresenter.getView().updateMessage(message, mType, true);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
        mErrorRefresh.setOnClickListener(onClickListener);
        mErrorRefresh2.setOnClickListener(onClickListener);
    }

    /**
     * Selected plus alpha 0.6 marks an open function; alpha 1 and unselected mark a closed one.
     */
    private void setShowUI(View view, boolean isShow) {
        if (isShow) {
            view.setAlpha(0.6f);//透明度0.6
        }else{
            view.setAlpha(1f);//透明度1.0
        }
        view.setSelected(isShow);
    }

    /**
     * Shows the fetched message and a translation row for suggestion and optimize. With no result
     * all translation parts are hidden and the main text stays "".
     */
    private void setTextWithSecond(ChatBean messageBean) {
        ChatData.AiFunctionListBean funBean = messageBean.getFunBean(mType);//翻譯内容在请求建议&&完美表达
        if (funBean != null) {
            mCommonText.setText(funBean.message);

            // A result with respMsgType 1 gets no translation row at all.
            if (funBean.respMsgType == 1) {
                ViewVisibility.hide(mTranslateText, mTranslateLoading, mTranslateErrorParent, mTranslateBtn);
            } else if (!TextUtils.isEmpty(funBean.chineseMessage)) {
                ViewVisibility.show(mTranslateText);
                ViewVisibility.hide(mTranslateBtn, mTranslateLoading, mTranslateErrorParent);
                mTranslateText.setText(funBean.chineseMessage);
            } else {
                ViewVisibility.hide(mTranslateText, mTranslateLoading, mTranslateErrorParent);
                ViewVisibility.show(mTranslateBtn);
                mTranslateBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestTranslate(messageBean);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        } else {
            ViewVisibility.hide(mTranslateText, mTranslateBtn, mTranslateLoading, mTranslateErrorParent);
        }
    }
}
