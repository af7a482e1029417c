/*
 * Renders one assistant function panel under a chat message, such as the shown text, translation,
 * suggestion, error correction, optimization, example answer or keyword tip, configured from XML
 * attributes and inflated lazily. updateStatus is the entry point. It reads this function's status
 * and visibility flag from the ChatBean, adjusts the header, divider and top margin, shows the
 * loading, content, error or translation state, and wires the external toggle view. Clicks and
 * retry buttons write new state into chatBean.funMap and visibleMap, send requests through the
 * bound ChatPresenter, then call updateMessage on the presenter's view so the row is redrawn from
 * that stored state. Because the state lives on the ChatBean and not on this view, a reused view
 * shows whatever message it is bound to.
 */
package com.cyvonex.aichat.vipenglish.chatlist.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyvonex.aichat.base.bean.ChatBean;
import com.cyvonex.aichat.base.bean.ChatData;
import com.cyvonex.aichat.base.bean.ChatFunRequestBean;
import com.cyvonex.aichat.base.utils.MatchTextUtils;
import com.cyvonex.vipenglish.aichat.R;

import unnamed.ChatModeUtils;
import unnamed.ChatEventTracker;
import unnamed.ChatPresenter;
import unnamed.LottieAnimationUtils;
import unnamed.ViewVisibility;

@Instrumented
public class AiBaseFunctionView extends RelativeLayout {
    /**
     * Set through setShowTextIsTeacher and read only in the toggle click, where it decides whether
     * a show-text click is tracked.
     */
    private boolean mIsTeacherOnShowText = false;

    /**
     * Function key derived from the fun_type attribute. It is the key into funMap, visibleMap and
     * getFunBean, and it is sent as functionType in every request.
     */
    public String mType;
    private Context mContext;
    private String mName;
    /**
     * Guards initView so the layout is inflated only once; every child view field below stays null
     * until that happens.
     */
    private boolean mIsInit;
    private int mIconRes;
    private View mCommonTextParent;
    private TextView mCommonText;
    private LottieAnimationView mCommonLoadingParent;
    private View mErrorViewParent;
    private View mErrorRefresh;

    /**
     * Second-row views that show, load or retry the Chinese translation of a suggestion or
     * optimize result.
     */
    private LottieAnimationView mTranslateLoading;
    private TextView mTranslateText;
    private View mTranslateErrorParent;
    private View mFunTranslateErrorBtn;
    private View mFunSplitLine;
    private View mTitleParent;
    private View mTranslateBtn;
    private ChatPresenter mPresenter;

    public AiBaseFunctionView(Context context) {
        this(context, null);
    }

    public AiBaseFunctionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiBaseFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Must be called before updateStatus listeners fire or requestFun runs, since mPresenter is
     * dereferenced without a null check.
     */
    public void bindPresenter(ChatPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * An absent icon attribute yields 0, which initView treats as no icon. An absent type yields
     * 0, which maps to "show_text", and an absent name leaves mName null.
     */
    public void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChatFunctionView);
        mIconRes = typedArray.getResourceId(R.styleable.ChatFunctionView_fun_icon, 0);
        mName = typedArray.getString(R.styleable.ChatFunctionView_fun_name);
        setTypeByValue(typedArray.getInt(R.styleable.ChatFunctionView_fun_type, 0));
        typedArray.recycle();
        mContext = context;
    }

    /**
     * 对每一个功能点进行初始化，定义类型
     */
    private void setTypeByValue(int value) {
        // For example, fun_type 3 gives "correct_error". Values outside 0 to 6 give an empty type
        // that matches none of the type branches in showCommonText or updateStatus.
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

    /**
     * 初始化功能View，这个只会初始化一次，并且只有真正展示出来的才会初始化
     */
    public void initView() {
        if (mIsInit) {
            return;
        }
        mIsInit = true;

        // Passing this as the root attaches the inflated layout directly into this RelativeLayout.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.ai_chat_base_function_view, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.ai_chat_base_function_view, this);
        }

        final ImageView icon = findViewById(R.id.ai_chat_robot_fun_icon);
        TextView textName = findViewById(R.id.ai_chat_robot_fun_name);
        // Valid resource ids are positive, so 0 (attribute not set) keeps whatever image the
        // layout defines.
        if (mIconRes > 0) {
            icon.setImageResource(mIconRes);
        }
        textName.setText(mName);

        mCommonTextParent = findViewById(R.id.ai_chat_fun_success_parent);
        mCommonLoadingParent = findViewById(R.id.ai_chat_fun_loading_lottie);
        mErrorViewParent = findViewById(R.id.ai_chat_fun_error_parent);
        mCommonText = findViewById(R.id.ai_chat_robot_fun_text);
        mErrorRefresh = findViewById(R.id.ai_chat_robot_fun_refresh);

        mTranslateLoading = findViewById(R.id.ai_chat_fun_translate_loading_lottie);
        mTranslateBtn = findViewById(R.id.ai_chat_fun_second_btn);
        mTranslateText = findViewById(R.id.ai_chat_fun_second_text);
        mTranslateErrorParent = findViewById(R.id.ai_chat_fun_second_error_parent);
        mFunTranslateErrorBtn = findViewById(R.id.ai_chat_fun_second_error_btn);
        mFunSplitLine = findViewById(R.id.ai_practice_fun_line);
        mTitleParent = findViewById(R.id.ai_chat_robot_fun_icon_parent);
    }

    public void setShowTextIsTeacher(boolean isShowTextIsTeacher) {
        mIsTeacherOnShowText = isShowTextIsTeacher;
    }

    /**
     * A disabled view is dimmed to 60% and forced unselected, whatever is passed as selected. An
     * enabled view is fully opaque, and its selected state mirrors whether the panel is expanded.
     */
    private void setShowUI(View view, boolean enable, boolean selected) {
        view.setEnabled(enable);
        if (enable) {
            view.setAlpha(1f);
            view.setSelected(selected);
        } else {
            view.setAlpha(0.6f);
            view.setSelected(false);
        }
    }

    /**
     * Builds a request from the function type, the translation flag, the presenter's student id
     * and message.mChatData.id, so mChatData must be non-null here. The response is handled by the
     * presenter, not by this view.
     */
    private void requestFun(final ChatBean message, boolean isTranslate) {
        ChatFunRequestBean functionRequest = new ChatFunRequestBean();
        functionRequest.functionType = mType;
        functionRequest.needTranslation = isTranslate;
        functionRequest.studentId = mPresenter.getStudentId();
        functionRequest.turnId = message.mChatData.id;
        mPresenter.requestChatFunction(message, functionRequest);
    }

    /**
     * Switches to the content container first, so even a null mChatData leaves the loading and
     * error views hidden, although the earlier text stays in place.
     */
    public void showCommonText(final ChatBean message) {
        ViewVisibility.hide(mErrorViewParent, mCommonLoadingParent);
        ViewVisibility.show(AiBaseFunctionView.this, mCommonTextParent);
        ChatData chatData = message.mChatData;
        if (chatData == null) {
            return;
        }
        // Resets the colour on every bind because the correct_error branch changes it and the view
        // may be reused for another type.
        mCommonText.setTextColor(mContext.getColor(R.color.ai_chat_conversation_default_color));
        if ("show_text".equals(mType)) {
            mCommonText.setText(chatData.showMessage);
            ViewVisibility.hide(mTranslateBtn, mTranslateText, mTranslateLoading, mTranslateErrorParent);
        } else if ("translate".equals(mType)) {
            mCommonText.setText(chatData.chineseMessage);
            ViewVisibility.hide(mTranslateBtn, mTranslateText, mTranslateLoading, mTranslateErrorParent);
        } else if ("key_word".equals(mType)) {
            // Normalizes a null keyword tip to "" so the concatenation below never produces the
            // text "null".
            if (TextUtils.isEmpty(chatData.keywordTip)) chatData.keywordTip = "";
            // There are three cases. With no key sentence, only the keyword tip is shown. With a
            // key sentence and no tip, the sentence is shown styled. With both, the styled
            // sentence is followed by a separator and then the tip.
            if (TextUtils.isEmpty(chatData.keySentenceTip))
                mCommonText.setText(chatData.keywordTip);
            else if (TextUtils.isEmpty(chatData.keywordTip)) {
                SpannableStringBuilder builder = new SpannableStringBuilder(chatData.keySentenceTip);
                // The TypefaceSpan(Typeface) constructor exists only from API 28, so older devices
                // fall back to a bold style span.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Typeface typeface = Typeface.createFromAsset(
                            mContext.getAssets(), "fonts/Montserrat-Medium.otf");
                    builder.setSpan(new TypefaceSpan(typeface),
                            0, chatData.keySentenceTip.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    builder.setSpan(new StyleSpan(Typeface.BOLD),
                            0, chatData.keySentenceTip.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                mCommonText.setText(builder);
            } else {
                // For example, sentence "Hi" and tip "Say hi" give "Hi\n \nSay hi" with index 2.
                // Characters 0 to 2 get the sentence style, and the separator at 2 to 5 is shrunk
                // to 4dp, leaving a small gap rather than a full blank line.
                String keySentenceAndTip = chatData.keySentenceTip + "\n \n" + chatData.keywordTip;
                int index = keySentenceAndTip.indexOf("\n \n");
                SpannableStringBuilder builder = new SpannableStringBuilder(keySentenceAndTip);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Typeface typeface = Typeface.createFromAsset(
                            mContext.getAssets(), "fonts/Montserrat-Medium.otf");
                    builder.setSpan(new TypefaceSpan(typeface),
                            0, chatData.keySentenceTip.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    builder.setSpan(new StyleSpan(Typeface.BOLD),
                            0, chatData.keySentenceTip.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                builder.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(mContext, 4)),
                        index, index + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mCommonText.setText(builder);
            }
            ViewVisibility.hide(mTranslateBtn, mTranslateText, mTranslateLoading, mTranslateErrorParent);
        } else if ("suggestion".equals(mType)) {
            // Suggestion and optimize share the same body-plus-translation row logic.
            setTextWithSecond(message);
        } else if ("optimize".equals(mType)) {
            setTextWithSecond(message);
        } else if ("answer".equals(mType)) {
            mCommonText.setText(chatData.exampleAnswer);
            ViewVisibility.hide(mTranslateBtn, mTranslateText, mTranslateLoading, mTranslateErrorParent);
        } else if ("correct_error".equals(mType)) {
            final ChatData.AiFunctionListBean funBean = message.getFunBean(mType);
            ViewVisibility.hide(mTranslateBtn, mTranslateText, mTranslateLoading, mTranslateErrorParent);
            // When the message can show a correction, the matched text is rendered in the
            // correction colour with its matches highlighted. Otherwise the plain function message
            // is used, and if neither exists the text is left unchanged.
            if (message.canShowErrorCorrect()) {
                mCommonText.setTextColor(mContext.getColor(R.color.ai_chat_conversation_correct_color));
                MatchTextUtils.MatchIndexData matchIndexData = message.matchIndexData;
                MatchTextUtils.setMatchText(getContext(), matchIndexData.text, mCommonText, matchIndexData.matches);
            } else if (funBean != null) {
                mCommonText.setText(funBean.message);
            }
        }
    }

    /**
     * A null funBean hides the whole translation row and leaves the body text untouched.
     * respMsgType 1 also hides the row. Otherwise a cached Chinese message is shown, and if there
     * is none a translate button is offered instead.
     */
    private void setTextWithSecond(ChatBean message) {
        ChatData.AiFunctionListBean funBean = message.getFunBean(mType);
        if (funBean != null) {
            mCommonText.setText(funBean.message);
            if (funBean.respMsgType == 1) {
                ViewVisibility.hide(mTranslateText, mTranslateLoading, mTranslateErrorParent, mTranslateBtn);
            } else if (!TextUtils.isEmpty(funBean.chineseMessage)) {
                ViewVisibility.show(mTranslateText);
                ViewVisibility.hide(mTranslateBtn, mTranslateLoading, mTranslateErrorParent);
                mTranslateText.setText(funBean.chineseMessage);
            } else {
                ViewVisibility.hide(mTranslateText, mTranslateLoading, mTranslateErrorParent);
                ViewVisibility.show(mTranslateBtn);
                // The listener is replaced on every bind, so it always captures the message
                // currently bound.
                mTranslateBtn.setOnClickListener(v -> {
                    requestTranslate(message);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        } else {
            ViewVisibility.hide(mTranslateText, mTranslateBtn, mTranslateLoading, mTranslateErrorParent);
        }
    }

    /**
     * After this call the stored status is translation-loading, so the redraw through updateStatus
     * shows the translation spinner below the existing text.
     */
    private void requestTranslate(final ChatBean message) {
        requestFun(message, true);
        // 5: translation loading
        message.funMap.put(mType, ChatBean.FUN_STATUS_TRANSLATE_LOADING);
        mPresenter.getView().updateMessage(message, mType, true);
    }

    /**
     * initView is a no-op after its first call; here it ensures mErrorRefresh exists before the
     * listener is set.
     */
    private void showErrorView(final ChatBean bean) {
        initView();
        ViewVisibility.hide(mCommonTextParent, mCommonLoadingParent);
        ViewVisibility.show(AiBaseFunctionView.this, mErrorViewParent);
        // Retry resends the plain (non-translation) request, marks the function as loading and
        // redraws, so the spinner replaces this error view.
        mErrorRefresh.setOnClickListener((View v) -> {
            requestFun(bean, false);
            // 1: loading
            bean.funMap.put(mType, ChatBean.FUN_STATUS_LOADING);
            mPresenter.getView().updateMessage(bean, mType, true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Relies on initView having run; updateStatus calls it before reaching this method.
     */
    public void showLoadingView() {
        ViewVisibility.hide(mCommonTextParent, mErrorViewParent);
        ViewVisibility.show(AiBaseFunctionView.this, mCommonLoadingParent);
        LottieAnimationUtils.play(mCommonLoadingParent);
    }

    /**
     * functionLayout is the external toggle button. The panel is shown only when the stored
     * visibility flag is true and the toggle itself is visible. Otherwise the panel is hidden, but
     * the toggle is still configured below.
     */
    public void updateStatus(final View functionLayout, final ChatBean chatBean) {
        int status = chatBean.getFunStatus(mType);
        boolean visible = chatBean.getFunVisible(mType);
        if (visible && functionLayout.getVisibility() == VISIBLE) {
            initView();
            // The show-text panel has no title row or divider and sits 12dp below the content
            // above it.
            if ("show_text".equals(mType)) {
                ViewVisibility.hide(mFunSplitLine, mTitleParent);
                ViewGroup.LayoutParams lp = getLayoutParams();
                if (lp instanceof MarginLayoutParams) {
                    ((MarginLayoutParams) lp).topMargin = DensityUtils.dp2px(mContext, 12);
                }
            } else if ("translate".equals(mType)) {
                // Translation never shows a title. When the show-text panel is also open, a
                // divider joins the two with no margin. Otherwise it stands alone with the same
                // 12dp margin as show-text.
                ViewVisibility.hide(mTitleParent);
                if (chatBean.getFunVisible("show_text")) {
                    mFunSplitLine.setVisibility(VISIBLE);
                    ViewGroup.LayoutParams lp = getLayoutParams();
                    if (lp instanceof MarginLayoutParams) {
                        ((MarginLayoutParams) lp).topMargin = DensityUtils.dp2px(mContext, 0);
                    }
                } else {
                    mFunSplitLine.setVisibility(GONE);
                    ViewGroup.LayoutParams lp = getLayoutParams();
                    if (lp instanceof MarginLayoutParams) {
                        ((MarginLayoutParams) lp).topMargin = DensityUtils.dp2px(mContext, 12);
                    }
                }
            } else {
                // Every other function shows its icon and name header with the divider above it.
                ViewVisibility.show(mFunSplitLine, mTitleParent);
            }
            // Statuses not listed here leave the child views as they were.
            switch (status) {
                case ChatBean.FUN_STATUS_LOADING: // loading
                    showLoadingView();
                    break;
                case ChatBean.FUN_STATUS_COMMON: // request finished
                    showCommonText(chatBean);
                    break;
                case ChatBean.FUN_STATUS_ERROR: // error
                    showErrorView(chatBean);
                    break;
                // Keeps the function's own text visible while the translation spinner plays below
                // it. A missing funBean clears the text rather than leaving stale content.
                case ChatBean.FUN_STATUS_TRANSLATE_LOADING: { // translation loading
                    ViewVisibility.hide(mErrorViewParent, mCommonLoadingParent);
                    ViewVisibility.show(AiBaseFunctionView.this, mCommonTextParent);
                    ViewVisibility.hide(mTranslateBtn, mTranslateText, mTranslateErrorParent);
                    ViewVisibility.show(mTranslateLoading);
                    LottieAnimationUtils.play(mTranslateLoading);
                    ChatData.AiFunctionListBean funBean = chatBean.getFunBean(mType);
                    if (funBean != null) {
                        mCommonText.setText(funBean.message);
                    } else {
                        mCommonText.setText("");
                    }
                    break;
                }
                // The translation failed, so the body text stays and only the translation error
                // row is shown. Its button re-runs requestTranslate with this bean.
                case ChatBean.FUN_STATUS_TRANSLATE_LOADING_ERROR: { // translation error
                    ViewVisibility.hide(mErrorViewParent, mCommonLoadingParent);
                    ViewVisibility.show(AiBaseFunctionView.this, mCommonTextParent);
                    ViewVisibility.hide(mTranslateBtn, mTranslateText, mTranslateLoading);
                    ViewVisibility.show(mTranslateErrorParent);
                    ChatData.AiFunctionListBean funBean = chatBean.getFunBean(mType);
                    if (funBean != null) {
                        mCommonText.setText(funBean.message);
                    } else {
                        mCommonText.setText("");
                    }
                    mFunTranslateErrorBtn.setOnClickListener(v -> {
                        requestTranslate(chatBean);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    break;
                }
            }
        } else {
            setVisibility(GONE);
        }
        // These three functions read data already present in mChatData. The others need a
        // server-side request keyed by the turn id.
        boolean needCheckDefault = !"show_text".equals(mType)
                && !"key_word".equals(mType)
                && !"answer".equals(mType);
        // A disabled view does not dispatch clicks, so no listener is needed on this path.
        if (needCheckDefault && chatBean.mChatData.id <= 0) {
            //真实数据上报到后台后才允许查看更多的信息
            setShowUI(functionLayout, false, false);
        } else {
            // The toggle's selected state starts from the stored visibility flag.
            setShowUI(functionLayout, true, visible);
            functionLayout.setOnClickListener(v -> {
                if (ChatModeUtils.checkPageType(mPresenter.getPageType())) {
                    if ("show_text".equals(mType) && mIsTeacherOnShowText) {
                        ChatEventTracker.trackShowTextClick();
                    }
                }
                // Reads the flag again at click time instead of using the captured visible value,
                // so repeated taps alternate correctly.
                boolean shouldShow = !chatBean.getFunVisible(mType);
                chatBean.visibleMap.put(mType, shouldShow);
                setShowUI(functionLayout, true, shouldShow);
                // Collapsing only flips the flag. The stored status is kept, so reopening shows
                // the same content without a new request.
                if (shouldShow) {
                    if ("show_text".equals(mType)) {
                        chatBean.funMap.put(mType, ChatBean.FUN_STATUS_COMMON);
                    } else if ("answer".equals(mType)) {
                        chatBean.funMap.put(mType, ChatBean.FUN_STATUS_COMMON);
                    } else if ("key_word".equals(mType)) {
                        chatBean.funMap.put(mType, ChatBean.FUN_STATUS_COMMON);
                    } else {
                        final ChatData.AiFunctionListBean bean = chatBean.getFunBean(mType);
                        boolean needRequest;
                        // Translation requests only when the chat data has no Chinese text and the
                        // status is COMMON. For example, a tap while the status is LOADING or
                        // ERROR sends nothing, so taps do not duplicate requests. The status value
                        // is the one captured when updateStatus ran.
                        if ("translate".equals(mType)) {
                            needRequest = TextUtils.isEmpty(chatBean.mChatData.chineseMessage)
                                    && status == ChatBean.FUN_STATUS_COMMON;
                        } else {
                            needRequest = bean == null && status == ChatBean.FUN_STATUS_COMMON;
                        }
                        if (needRequest) {
                            chatBean.funMap.put(mType, ChatBean.FUN_STATUS_LOADING);
                            requestFun(chatBean, false);
                        } else if ("correct_error".equals(mType)) {
                            if (bean != null && status == ChatBean.FUN_STATUS_COMMON) {
                                chatBean.funMap.put(mType, ChatBean.FUN_STATUS_LOADING);
                                mPresenter.handleCorrectError(chatBean);
                            }
                        }
                    }
                }
                // Redraws on every tap, whether the panel was opened or collapsed.
                mPresenter.getView().updateMessage(chatBean, mType, true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }
}
