/*
 * Builds and drives a custom on-screen keyboard shown in a PopupWindow. createKeyBoardView has
 * KeyBoardFactory lay out key buttons on a RelativeLayout, adds a top bar with a cancel button,
 * then makes this view the click listener of every descendant. Taps reach onClick, which
 * dispatches control keys by view id and treats ids from 991 to KeyboardConstants.lastCharKeyId as
 * character keys. Each accepted insert or delete is reported to the SipKeyBoard listener and, when
 * enabled, to the native SipCryptor before the shared inputLength changes. Touch listeners add
 * click sounds, pressed images and an enlarged key preview, while shiftState drives letter case,
 * key visibility and the shift icon.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.log.MLog;
import com.lorvatix.mobile.sipcryptor.JniResult;
import com.lorvatix.mobile.sipcryptor.SipCryptor;
import com.lorvatix.mobile.sipcryptor.SipCryptorJni;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SipKeyboardView extends PopupWindow implements View.OnClickListener {

    /**
     * Activity that supplies the context for the preview view, the audio service used for click
     * sounds and the UI thread used by shuffleNumbers.
     */
    private Activity owner;

    /**
     * 取消按键
     */
    Button cancelButton;
    ImageButton switchButton;
    /**
     * 大小写及符号切换按键
     */
    ImageButton shiftButton;

    // 0: 小写, 1: 大写, 2: 特殊字符
    private int shiftState = 0;

    /**
     * When true, applyTouchListener leaves buttons without the preview listener;
     * createKeyBoardView copies this value from the factory only after all keys are built.
     */
    boolean disorderFixed = false;
    /**
     * Drawables keyed by image name, filled lazily by getDrawable so each image is decoded once
     * per view and the same object is shared by every key that uses it.
     */
    private HashMap<String, Drawable> cachedDrawable = new HashMap<String, Drawable>();

    /**
     * 存放 虚拟键盘的所有数字键的列表。
     */
    List<Button> numberButtons = new ArrayList();

    /**
     * Enlarged key preview shown by popupTouchListener, created lazily by getPopupView; while it
     * is null the listener only plays the click sound.
     */
    private KeyPopupView popupView = null;

    /**
     * 存放 虚拟键盘的所有字母键的列表。
     */
    List<Button> letterButtons = new ArrayList();
    /**
     * 存放 虚拟键盘的所有符号键的列表。
     */
    List<Button> symbolButtons = new ArrayList();

    /**
     * Whether getNumberOrder shuffles the digits; changed through setNumDisorder, which relabels
     * the keys at once.
     */
    boolean numDisorder = false;
    /**
     * Keyboard model holding the sound, effect and cryptor switches, the listener, the cryptor
     * handle and the inputLength counter that this view reads and updates.
     */
    private SipKeyBoard keyBoard = null;


    /**
     * Shared touch listener for character keys; it always returns false so the button still
     * handles the press itself and onClick still fires.
     */
    View.OnTouchListener popupTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(final View button, MotionEvent motionEvent) {
            //播放按键音效
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (keyBoard.clickSoundEnabled) {
                    playClickSound();
                }
            }
            if (popupView == null) return false;

            if (keyBoard.keyEffectEnabled) {
                if( motionEvent.getAction() == MotionEvent.ACTION_DOWN){

                    // The preview keeps its own size, and its bottom edge lines up with the
                    // pressed key's bottom edge.
                    RelativeLayout.LayoutParams params =
                            new RelativeLayout.LayoutParams(popupView.getWidth(), popupView.getHeight());
                    params.addRule(RelativeLayout.ALIGN_BOTTOM, button.getId());

                    // These ids are pinned flush to the parent's right edge, and the ids in the
                    // third branch to its left edge, instead of being centred on the key.
                    if (button.getId() == 1000 ||
                            button.getId() == 1010){
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        params.setMargins(0,0,0,0);
                    }else if (button.getId() == 1036 || button.getId() == 1045){
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        params.setMargins(0,0,0,0);
                    }else if (button.getId() == 991 || button.getId() == 1001
                            || button.getId() == 1011 || button.getId() == 1027
                            || button.getId() == 1037){
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        params.setMargins(0,0,0,0);
                    }else {
                        // Centres the preview over the key: with a 120-pixel preview and an
                        // 80-pixel key the left margin is -20 and the right margin 20, so 20
                        // pixels hang over each side.
                        params.addRule(RelativeLayout.ALIGN_LEFT, button.getId());
                        params.setMargins(-(popupView.getWidth() - button.getWidth())/2, 0, (popupView.getWidth() - button.getWidth())/2, 0);
                    }
                    popupView.setLayoutParams(params);
                    popupView.setVisibility(View.VISIBLE);
                    // Stores the key's label on the preview so it can show the pressed character.
                    popupView.keyText = ((Button)button).getText().toString();

                }else if (motionEvent.getAction() == MotionEvent.ACTION_UP ||
                        motionEvent.getAction() == MotionEvent.ACTION_CANCEL ||
                        (motionEvent.getAction() == MotionEvent.ACTION_MOVE &&
                                (       motionEvent.getX() > button.getWidth() ||
                                        motionEvent.getY() > button.getHeight() ||
                                        motionEvent.getX() < 0 ||
                                        motionEvent.getY() < 0) )) {
                    // Hides the popup on release or cancel, or once the finger moves outside the key's own
                    // bounds while still pressed.
                    popupView.setVisibility(View.INVISIBLE);
                }
            }

            return false;
        }
    };

    /**
     * Only createKeyBoardView sets owner and keyBoard; an instance made here has neither, yet the
     * touch listeners, click sound and onClick all dereference them.
     */
    public SipKeyboardView() {
    }

    private SipKeyboardView(int width, int height) {
        super(width, height);
    }

    private SipKeyboardView(Context context) {
        super(context);
    }

    private SipKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private SipKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private SipKeyboardView(View contentView) {
        super(contentView);
    }

    private SipKeyboardView(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    private SipKeyboardView(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /**
     * 一个根据 类型生产相应键盘的工厂.
     */
    public static SipKeyboardView createKeyBoardView(final Activity owner, SipKeyBoard keyBoard, SipKeyBoard.SIPKeyboardType type) throws CodeException {
        MLog.traceInfo(" SipKeyboardView.createKeyBoardView() called!");
        KeyBoardFactory factory = KeyBoardFactory.create(owner, type);

        // The blank View is a placeholder content view, replaced by the finished layout through
        // setContentView below; the popup takes the factory's width and height.
        SipKeyboardView keyBoardView = new SipKeyboardView(new View(owner), factory.keyboardWidth, factory.keyboardHeight);
        keyBoardView.keyBoard = keyBoard;
        keyBoardView.owner = owner;
        // Linking the factory to this view before createKeys lets the factory reach this view's
        // drawable cache and members while it builds keys.
        factory.keyBoardView = keyBoardView;
        RelativeLayout.LayoutParams layoutParams;

        factory.backgroundView = new RelativeLayout(factory.activity);

        View anotherView = new View(factory.activity);
        // The background image fills the area below the top bar, anchored to the bottom-left
        // corner.
        layoutParams = new RelativeLayout.LayoutParams(factory.keyboardWidth, factory.keyboardHeight - factory.topBarHeight);
        //贴下面
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        //靠左
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        //添加背景图
        anotherView.setBackgroundDrawable(factory.keyBoardView.getDrawable("backgroud_keyboard"));
        factory.backgroundView.addView(anotherView, layoutParams);

        // Keys are added after the background view, so they are drawn above it in the
        // RelativeLayout.
        factory.createKeys();

        factory.createControlKeys();

        //创建RelativeLayout
        layoutParams = new RelativeLayout.LayoutParams(
                factory.keyboardWidth, factory.topBarHeight);
        // The top bar spans the full keyboard width along the top edge.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        RelativeLayout relativeLayout = new RelativeLayout(factory.activity);
        relativeLayout.setBackgroundDrawable(factory.keyBoardView.getDrawable("backgroud_topBar"));
        factory.backgroundView.addView(relativeLayout, layoutParams);

        //创建 取消 按钮
        layoutParams = new RelativeLayout.LayoutParams(factory.cancelButtonWidth, factory.topBarHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // A right margin equal to the button's own width places the cancel button one button-width
        // in from the right edge.
        layoutParams.setMargins(0, 0, factory.cancelButtonWidth, 0);
        Button cancelButton = new Button(factory.activity);
        // Id 102 routes this button to the cancel branch of onClick.
        cancelButton.setId(102);
        cancelButton.setBackgroundDrawable(factory.keyBoardView.getDrawable("image_key_cancel"));
        cancelButton.setOnClickListener(factory.keyBoardView);
        // setKeyTouchEffect sets only a touch listener; the click listener set above is set again
        // to this same view by bindClickListeners.
        factory.keyBoardView.setKeyTouchEffect(cancelButton, "image_key_cancel", "image_key_cancel_pressed");
        relativeLayout.addView(cancelButton, layoutParams);
        factory.completeLayout();

        // The content view must be set before bindClickListeners, which walks getContentView().
        keyBoardView.setContentView(factory.backgroundView);
        // Every descendant view, not only buttons, gets this view as its click listener; a view
        // whose id matches no case passes through onClick without effect.
        keyBoardView.bindClickListeners(keyBoardView.getContentView());

        // Copied only now, so any applyTouchListener call made while the factory built keys saw
        // this view's own earlier value.
        keyBoardView.disorderFixed = factory.disorderFixed;

        // This is the same object as keyBoardView.
        return factory.keyBoardView;
    }

    private void setPopupView(KeyPopupView popupView) {
        this.popupView = popupView;
    }

    public List<Button> getNumberButtons() {
        return numberButtons;
    }

    public List<Button> getLetterButtons() {
        return letterButtons;
    }

    public List<Button> getSymbolButtons() {
        return symbolButtons;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public ImageButton getSwitchButton() {
        return switchButton;
    }

    public ImageButton getShiftButton() {
        return shiftButton;
    }

    private boolean isDisorderFixed() {
        return disorderFixed;
    }

    private void setDisorderFixed(boolean disorderFixed) {
        this.disorderFixed = disorderFixed;
    }

    public void setCancelButton(Button cancelButton) {
        this.cancelButton = cancelButton;
    }

    public void setSwitchButton(ImageButton switchButton) {
        this.switchButton = switchButton;
    }

    public void setShiftButton(ImageButton shiftButton) {
        this.shiftButton = shiftButton;
    }


    /**
     * A miss is detected by get() returning null; the first request for a name decodes the PNG
     * through loadPicture and caches the wrapped drawable.
     */
    Drawable getDrawable(String name) {
        if (cachedDrawable.get(name) == null) {
            Bitmap bitmap = loadPicture(name);
            Drawable drawable = new BitmapDrawable(bitmap);
            cachedDrawable.put(name, drawable);
        }
        return cachedDrawable.get(name);
    }
    
    /**
     * Creates the preview once with the backgroud_key_pop image and returns that same instance on
     * every later call.
     */
    KeyPopupView getPopupView(int replace) {
        if (popupView == null) {
            popupView = new KeyPopupView(owner);
            Bitmap bitmap = loadPicture("backgroud_key_pop");
            bitmap.getWidth();
            bitmap.getHeight();
            popupView.setImageDrawable(new BitmapDrawable(bitmap));
        }
        return popupView;
    }

    /**
     * Unlike getDrawable, this decodes a fresh bitmap on every call and caches nothing.
     */
    private Drawable createDrawable(String name) {
        Bitmap bitmap = loadPicture(name);
        Drawable drawable = new BitmapDrawable(bitmap);
        return drawable;
    }

    /**
     * Reads /picture/<name>.png from the classpath through KeyBoardFactory's class, so images ship
     * inside the code package; for example image_key_cancel maps to /picture/image_key_cancel.png.
     */
    static Bitmap loadPicture(String fileName) {
        String path = "/picture/" + fileName + ".png";
        InputStream inputStream = KeyBoardFactory.class.getResourceAsStream(path);
        Bitmap img = BitmapFactory.decodeStream(inputStream);
        try {
            // An IOException while closing is only logged; the decoded bitmap is still returned.
            inputStream.close();
        } catch (IOException e) {
            MLog.traceError("[KeyBoardFactory:readImageMap]IOException: " + e.getMessage());
        }

        return img;
    }


    //我们自己的按键音播放
    void playClickSound() {
        // Plays the system standard key-press effect at volume 0.3 through the owner's
        // AudioManager.
        AudioManager audioManager = (AudioManager) owner.getSystemService(owner.AUDIO_SERVICE);
        audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, (float) 0.3);
    }

    /**
     * Gives a control key pressed-image feedback: DOWN swaps in pressedPicName, UP or CANCEL
     * restores normalPicName, and MOVE leaves the image as it is, all through the drawable cache;
     * returning false keeps the view's own click handling.
     */
    public void setKeyTouchEffect(final View view, final String normalPicName, final String pressedPicName) {

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The click sound depends only on clickSoundEnabled, so it plays even when
                // keyEffectEnabled is off.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (keyBoard.clickSoundEnabled) {
                        playClickSound();
                    }
                }

                if (keyBoard.keyEffectEnabled) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            view.setBackgroundDrawable(SipKeyboardView.this.getDrawable(pressedPicName));
                            break;
                        case MotionEvent.ACTION_UP:
                            view.setBackgroundDrawable(SipKeyboardView.this.getDrawable(normalPicName));
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            view.setBackgroundDrawable(SipKeyboardView.this.getDrawable(normalPicName));
                            break;
                        default:
                    }
                }
                return false;
            }
        });
    }

    /**
     * Attaches the preview listener to a key; once disorderFixed is true, later calls leave the
     * button without popupTouchListener.
     */
    void applyTouchListener(Button button) {
        if (disorderFixed)
            return;
        button.setOnTouchListener(popupTouchListener);
    }

    //OnClick
    private void bindClickListeners(View view) {
        // Recursion stops at leaf views; the root passed in gets no listener itself, only its
        // descendants do.
        if (view == null || !(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            // This replaces any click listener set earlier on the child.
            v.setOnClickListener(this);
            bindClickListeners(v);
        }
    }

    /*block process of button click*/
    @Override
    public void onClick(View clickView) {
        try {
            // Control keys use ids 100 to 106 and character keys 991 and up, so at most one of
            // this switch and the range check below acts on a given click.
            switch (clickView.getId()) {
                case 100://删除按钮
                    // The listener can veto the delete; only when it returns true are the cryptor
                    // and inputLength updated.
                    if (keyBoard.listener.onDeleteCharacters()) {
                        if (keyBoard.cryptorEnabled) {
                            JniResult result = SipCryptorJni.DeleteCharacter(keyBoard.sipCryptor.handle);
                            // A nonzero native error code raises CodeException before inputLength
                            // changes, and the catch at the end only logs it.
                            if (result.getErrorCode() != 0) {
                                throw new CodeException(result.getErrorCode(),
                                        "error in SipCryptor.DeleteCharacter()");
                            }
                        }
                        // Keeps inputLength at zero or above even if deletes outnumber inserts.
                        if (keyBoard.inputLength > 0) {
                            keyBoard.inputLength--;
                        }
                    }
                    break;
                case 101://完成按钮
                    if (keyBoard.listener != null) {
                        keyBoard.listener.onClickDone();
                    }
                    break;
                case 102://取消按钮
                    keyBoard.onCancelClick();
                    break;
                case 106:
                    toggleShift();
                    break;
            }
            // For character keys the button's visible label is the character sent, so the current
            // shift case and number order decide what is inserted.
            if (991 <= clickView.getId() &&
                    clickView.getId() <= KeyboardConstants.lastCharKeyId) {
                if (clickView instanceof Button && ((Button) clickView).getText() != null
                        && keyBoard.listener.onInsertCharacters(((Button) clickView).getText().toString())) {
                    if (keyBoard.cryptorEnabled) {
                        SipCryptor sipCryptor = keyBoard.sipCryptor;
                        String character = ((Button) clickView).getText().toString();
                        // The cryptor receives the character before inputLength is incremented; on
                        // a native error the length stays unchanged.
                        JniResult result = SipCryptorJni.InsertCharacter(sipCryptor.handle, character);
                        if (result.getErrorCode() != 0) {
                            throw new CodeException(result.getErrorCode(), "error in SipCryptor.InsertCharacter()");
                        }
                    }
                    keyBoard.inputLength++;
                }
            }

        } catch (CodeException ex) {
            // Failures are logged and swallowed, so a click never passes an exception on to the
            // framework.
            MLog.traceInfo("error in SipKeyboardView.onClick() CodeException:" + ex.getCode() + ":" + ex.getMessage());
        }
    }

    /**
     * 转换大小写 同时转换 说明图标
     */
    private void toggleShift() {
        // Cycles 0 lowercase, 1 uppercase, 2 symbols, then back to 0.
        if (shiftState == 2)
            shiftState = 0;
        else shiftState++;

        for (int index = 0; index < letterButtons.size(); index++) {
            // Only the first character of each label is converted, by ASCII offset: in state 1,
            // 'b' (98) becomes 98 - 97 + 65 = 66, 'B'. State 1 is entered only from 0, and state 0
            // only from 2, where letters kept their uppercase labels while hidden, so each
            // conversion sees the case it expects.
            int asii = letterButtons.get(index).getText().charAt(0);
            if (shiftState == 1)
                letterButtons.get(index).setText((char) (asii - 'a' + 'A') + "");
            if (shiftState == 0) //非大写时，显示小写
                letterButtons.get(index).setText((char) (asii - 'A' + 'a') + "");
        }

        //同时应用 键盘视图可见性，控制和shift按钮图标
        updateKeyVisibility();
        updateShiftIcon();
    }

    /**
     * 根据当前视图模式应用可见性
     */
    void updateKeyVisibility() {
        //应用可见性状态
        int letterButtonState = View.VISIBLE;
        // INVISIBLE rather than GONE keeps hidden keys in the layout, so the visible set keeps its
        // positions.
        int symbolButtonState = View.INVISIBLE;
        if (shiftState == 2) {
            // 特殊字符模式下 可见性状态反转
            letterButtonState = View.INVISIBLE;
            symbolButtonState = View.VISIBLE;
        }

        for (int index = 0; index < symbolButtons.size(); index++) {
            symbolButtons.get(index).setVisibility(symbolButtonState);
        }
        for (int index = 0; index < numberButtons.size(); index++) {
            // Number keys are shown and hidden together with the letters.
            numberButtons.get(index).setVisibility(letterButtonState);
        }
        for (int index = 0; index < letterButtons.size(); index++) {
            letterButtons.get(index).setVisibility(letterButtonState);
        }
    }

    /**
     * 根据当前键盘状态 应用 shift 按钮图标更新
     */
    private void updateShiftIcon() {
        // State 0 uses image_shift_fa, state 1 image_shift_fn and state 2 image_shift_sy.
        String shiftPicName = shiftState == 1 ?
                               "image_shift_fn" : "image_shift_fa";
        if (shiftState == 2)
            shiftPicName = "image_shift_sy";
        // The icon is decoded directly on each toggle rather than taken from the drawable cache,
        // then scaled to the shift button's layout size with a factor of 0.9.
        Bitmap bitmap = loadPicture(shiftPicName);
        KeyBoardFactory.setScaledImage(shiftButton,bitmap, shiftButton.getLayoutParams().width,
                shiftButton.getLayoutParams().height, 0.9f);
    }

    /**
     * 数字随机代码
     */
    private static int[] shuffleArray(int[] result) {
        // Expects at least ten elements and shuffles the first ten in place, swapping index i with
        // a random position from 0 to 9; returns the same array it was given.
        SecureRandom rand = new SecureRandom();
        for (int i = 0; i < 10; i++) {
            int randomPosition = rand.nextInt(10);
            int temp = result[i];
            result[i] = result[randomPosition];
            result[randomPosition] = temp;
        }
        return result;
    }

    private int[] getNumberOrder() {
        // Identity order unless numDisorder is set, in which case the same ten random swaps as
        // shuffleArray are applied to a fresh array.
        int[] result = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        if (numDisorder) {
            SecureRandom secureRandom = new SecureRandom();
            for (int i = 0; i < 10; i++) {
                int randomPosition = secureRandom.nextInt(10);
                int temp = result[i];
                result[i] = result[randomPosition];
                result[randomPosition] = temp;
            }
        }
        return result;
    }

    /**
     * 随机数字键盘
     */
    public void shuffleNumbers() {
        // The order is computed on the calling thread and applied on the UI thread through the
        // captured final array; key i gets label result[i], so there can be at most ten number
        // keys.
        final int[] result = getNumberOrder();
        owner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int index = 0; index < numberButtons.size(); index++) {
                    numberButtons.get(index).setText(result[index] + "");
                }
            }
        });
    }

    private boolean isNumDisorder() {
        return numDisorder;
    }

    public void setNumDisorder(boolean numDisorder) {
        this.numDisorder = numDisorder;
        // Relabels immediately, so turning the flag off restores the 0 to 9 order.
        shuffleNumbers();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
