package com.calrivan.Vision;

import android.app.NativeActivity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

//using this class instead of NativeActivity allows using native UI elements. Hides one drawback of not
//being able to show native soft keyboard when using NativeActivity

public class VisionNativeActivity extends NativeActivity implements ViewTreeObserver.OnGlobalLayoutListener
{
    private static String TAG = "VisionNativeActivity";

    //keyboard types passed to showSoftKeyboard()
    private static final int SOFT_KEYBOARD_GENERIC  = 0;
    /**
     * Type values come from the engine through showSoftKeyboard; any other value leaves the
     * field's default input type.
     */
    private static final int SOFT_KEYBOARD_TEXT     = 1;
    private static final int SOFT_KEYBOARD_TEXTMULTILINE     = 2;
    private static final int SOFT_KEYBOARD_PASSWORD = 3;
    private static final int SOFT_KEYBOARD_URI      = 4;
    private static final int SOFT_KEYBOARD_EMAIL    = 5;
    private static final int SOFT_KEYBOARD_NUMBER   = 6;

    //flags passed to showSoftKeyboard()
    private static final int SOFT_KEYBOARD_ALLOWFULLSCREENMODE   = 0x00001;   //!< true will allow fullscreen edit UI
    /**
     * Flags are bits and combine, e.g. 0x3 allows both fullscreen edit UI and auto completion.
     */
    private static final int SOFT_KEYBOARD_ALLOWAUTOCOMPLETE     = 0x00002;   //!< true will allow auto completion UI
    private static final int SOFT_KEYBOARD_ALLOWAUTOCORRECTION   = 0x00004;   //!< true will allow spell checking if implemented

    //! used to notify the application when the soft keyboard is closed
    private static native void nativeOnEditorClosed();

    //! passes the current text of the text field and the cursor position to the engine
    private static native void nativeSetText(String text, int cursorPos);

    //! passes the visible display size to the engine when the soft keyboard shrinks it
    private static native void nativeSetResize(int width, int height);

    //! sets the current cursor position in the text label
    private static native void nativeSetCursorPosition(int cusorPos);

    //! text field used to show the soft keyboard. Routes text and cursor changes back to the engine
    static class VisionEditText extends EditText
    {
        /**
         * Null while the EditText constructor runs, because it is assigned only after
         * super(activity) returns.
         */
        VisionNativeActivity m_activity;

        VisionEditText(VisionNativeActivity activity)
        {
            super(activity);
            m_activity = activity;
        }

        //! called whenever the text in the field changes
        @Override
        protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
        {
            // The EditText constructor can already fire this callback, so both the activity and
            // the current field are checked before text is sent.
            if (m_activity != null && m_activity.m_currentEditText != null)
				nativeSetText(text.toString(), m_activity.m_currentEditText.getSelectionStart());
            super.onTextChanged(text, start, lengthBefore, lengthAfter);
        }

        //! called when the cursor position in the text field changes
        @Override
        protected void onSelectionChanged(int start, int end) 
        {
            nativeSetCursorPosition(start);
        }
    }

    //! static class to have a content view
    static class VisionNativeContentView extends ViewGroup
    {
        NativeActivity mActivity;

        public VisionNativeContentView(Context context)
        {
            super(context);
        }

        public VisionNativeContentView(Context context, AttributeSet attrs)
        {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {
            // Non-GONE children are measured against this view's own specs; super.onMeasure then
            // sizes this view from those specs, not from its children.
            final int N = getChildCount();
            for (int i = 0; i < N; i++)
            {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE)
                    measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b)
        {
            final int N = getChildCount();
            for (int i = 0; i < N; i++)
            {
                View child = getChildAt(i);
                // Every child is pinned to the top-left corner at its measured size, so children
                // overlap rather than stack.
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }

    ////////////////////////////////
    //member variables
    ///////////////////////////////

    //! currently active text field
    private EditText m_currentEditText;

    private InputMethodManager m_inputMethodManager;

    /**
     * Last content rectangle forwarded to NativeActivity; it starts at zero, so the first layout
     * with a non-empty view is forwarded.
     */
    int m_lastContentX;
    int m_lastContentY;
    int m_lastContentWidth;
    int m_lastContentHeight;

    private VisionNativeContentView m_nativeContentView;

    /**
     * Only one of the two handle fields holds a value, selected by m_nativeHandleIsInt.
     */
    private int m_nativeHandleInt;
    private long m_nativeHandleLong;
    private boolean m_nativeHandleIsInt;

    Method onContentRectChangedNativeMethod;
    /**
     * Reused for every layout pass to avoid allocating a new array.
     */
    final int m_location[] = new int[2];
    private boolean m_destroyed;

    ///////////////////////////////
    //Activity methods
    ///////////////////////////////

    //! load library
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //load the native library with the same name as the app
        try
        {
            // first get the name of lib
            String nativeAppName = getPackageName();
            // The library name is the last segment of the package name, e.g. com.example.mygame
            // loads libmygame.so; a name without dots is used whole.
            nativeAppName = nativeAppName.substring(nativeAppName.lastIndexOf(".") + 1);

            System.loadLibrary(nativeAppName);

            // get the native handle

            Field nativeHandleField = NativeActivity.class.getDeclaredField("mNativeHandle");
            nativeHandleField.setAccessible(true);

            // The hidden field is read with the getter matching its declared type, since getInt on
            // a long field throws.
            if(nativeHandleField.getType().toString().equals("int"))
            {
                m_nativeHandleIsInt = true;
                m_nativeHandleInt = nativeHandleField.getInt(this);
            }
            else
            {
                m_nativeHandleIsInt = false;
                m_nativeHandleLong = nativeHandleField.getLong(this);
            }

        }
        catch (Exception e) {
            Log.v(TAG, e.toString());
            // Without the library or handle the activity cannot run, so creation fails outright.
            throw new RuntimeException("Failed to get native handle", e);
        }

        //!set context members
        m_inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        m_nativeContentView = new VisionNativeContentView(this);
        m_nativeContentView.mActivity = this;
        setContentView(m_nativeContentView);
        // The content view takes focus and listens to every layout pass to track keyboard resizes
        // and content moves.
        m_nativeContentView.requestFocus();
        m_nativeContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        try
        {
            // Matched by name only; if several methods share the name, the last one found is kept.
            Method[] declaredMethods = NativeActivity.class.getDeclaredMethods();

            for (Method method : declaredMethods)
            {
                if (method.getName().equals("onContentRectChangedNative"))
                {
                    onContentRectChangedNativeMethod = method;
                }
            }
            if (onContentRectChangedNativeMethod != null)
            {
                onContentRectChangedNativeMethod.setAccessible(true);
            }
        }
        catch (Exception e) {
            Log.v(TAG, e.toString());
            throw new RuntimeException("Failed to get onContentRectChangedNative method", e);
        }

        // Declared method names are logged before failing, to show which methods this platform's
        // NativeActivity offers.
        if (onContentRectChangedNativeMethod == null)
        {
            Method[] declaredMethods = NativeActivity.class.getDeclaredMethods();
            for (Method method : declaredMethods)
            {
                Log.v(TAG, "Method: " + method.getName());
            }
            
            throw new RuntimeException("Failed to get onContentRectChangedNative method");
        }
    }

    //! callback called on global layout. See if the visible part of the screen changed supporting the soft keyboard
    @Override
    public void onGlobalLayout()
    {
        //report the visible size to the engine while the soft keyboard covers part of the screen
        if(m_currentEditText != null)
        {
            Rect r = new Rect();
            View contentView = getWindow().getDecorView();
            contentView.getWindowVisibleDisplayFrame(r);
            int resizeWidth = r.right - r.left;
            int resizeHeight = r.bottom - r.top;
            // The engine is told only when the visible frame is smaller than the decor view in
            // either dimension.
            if(resizeWidth < contentView.getWidth() || resizeHeight < contentView.getHeight())
                nativeSetResize(resizeWidth, resizeHeight);
        }

        // forward changes of the content view's position and size to NativeActivity
        m_nativeContentView.getLocationInWindow(m_location);
        final int contentX = m_location[0];
        final int contentY = m_location[1];
        final int contentWidth = m_nativeContentView.getWidth();
        final int contentHeight = m_nativeContentView.getHeight();

        // Forward only on change, so unchanged layout passes do not call into native code.
        if (contentX != m_lastContentX || contentY != m_lastContentY || contentWidth != m_lastContentWidth || contentHeight != m_lastContentHeight)
        {
            m_lastContentX = contentX;
            m_lastContentY = contentY;
            m_lastContentWidth = contentWidth;
            m_lastContentHeight = contentHeight;

            // After onDestroy the stored handle is no longer passed to native code.
            if( !m_destroyed)
            {
                try
                {
                    // The handle argument's type follows the field type detected in onCreate.
                    if(m_nativeHandleIsInt)
                        onContentRectChangedNativeMethod.invoke(this, m_nativeHandleInt, m_lastContentX, m_lastContentY,  m_lastContentWidth, m_lastContentHeight);
                    else
                        onContentRectChangedNativeMethod.invoke(this, m_nativeHandleLong, m_lastContentX, m_lastContentY,  m_lastContentWidth, m_lastContentHeight);
                }
                catch (Exception e)
                {
                    Log.v(TAG, e.toString());
                    throw new RuntimeException("Failed to call onContentRectChangedNative method", e);
                }
            }
        }
    }

    @Override
    protected void onDestroy() 
    {
        // Set before super.onDestroy so layout passes during teardown skip the native call.
        m_destroyed = true;
        super.onDestroy();
    }
    
    //! show the native soft keyboard
    private void showSoftKeyboardMain(String text, final int softKeyboardType, final int flags)
    {
        //replace old VisionEditText if there is one
        removeTextField();

        // Each call builds a fresh field; the previous one was removed just above.
        m_currentEditText = new VisionEditText(this);

        if (softKeyboardType != SOFT_KEYBOARD_TEXTMULTILINE)
            m_currentEditText.setSingleLine(true);

        int imeOptions = 0; 
        // Fullscreen edit UI is suppressed unless the caller's flag allows it.
        if ((flags & SOFT_KEYBOARD_ALLOWFULLSCREENMODE) == 0)
            imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;

        if (softKeyboardType == SOFT_KEYBOARD_GENERIC) 
            m_currentEditText.setInputType(InputType.TYPE_NULL);
        else if (softKeyboardType == SOFT_KEYBOARD_TEXT || softKeyboardType == SOFT_KEYBOARD_TEXTMULTILINE )
        { 
            int iMode = InputType.TYPE_CLASS_TEXT;
            // Suggestions are off unless auto completion is allowed, while auto correction is
            // opt-in.
            if ((flags & SOFT_KEYBOARD_ALLOWAUTOCOMPLETE) == 0)
                iMode |= InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
			if ((flags & SOFT_KEYBOARD_ALLOWAUTOCORRECTION) !=0)
				iMode |= InputType.TYPE_TEXT_FLAG_AUTO_CORRECT;
            m_currentEditText.setInputType(iMode);
        }
        else if (softKeyboardType == SOFT_KEYBOARD_PASSWORD)
            m_currentEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        else if (softKeyboardType == SOFT_KEYBOARD_URI)
            m_currentEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        else if (softKeyboardType == SOFT_KEYBOARD_EMAIL)
            m_currentEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        else if (softKeyboardType == SOFT_KEYBOARD_NUMBER)
            m_currentEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

        m_currentEditText.setImeOptions(imeOptions);
        // Setting the text fires onTextChanged, which already sends the initial text to the engine
        // because m_currentEditText was assigned above.
        m_currentEditText.setText(text);

        // The field must be attached and focused before showSoftInput, which acts on the focused
        // view.
        m_nativeContentView.addView(m_currentEditText);
        m_currentEditText.requestFocus();
        m_inputMethodManager.showSoftInput(m_currentEditText, 0);

        //! do not change this. Done! == 6
        m_currentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            // called on editor quit like pressing done or return
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
            {
                // Only the Done action closes the editor; returning false keeps the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    //notify engine that editor has been closed
                    hideSoftKeyboardMain();
                    VisionNativeActivity.nativeOnEditorClosed();
                }
                return false;
            }
        });

        // start position of cursor
        nativeSetCursorPosition(m_currentEditText.getSelectionStart());
    }

    //! called from engine to show native keyboard. This is routed to the UI thread
    public void showSoftKeyboard(final String text, final int softKeyboardType, final int flags)
    {
        // Engine calls may arrive off the UI thread, and views may only be touched on it, so all
        // field access is posted there.
        this.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showSoftKeyboardMain(text, softKeyboardType, flags);
            }
        });
    }

    //! hide the native soft keyboard
    private void hideSoftKeyboardMain()
    {
        // Does nothing when no field is shown, so repeated hides are harmless.
        if (m_currentEditText != null)
        {
            // ensure that last text is transmitted to engine
            nativeSetText(m_currentEditText.getText().toString(), m_currentEditText.getSelectionStart());

            // The window token is taken before removeTextField, since a detached view has none.
            m_inputMethodManager.hideSoftInputFromWindow(m_currentEditText.getWindowToken(), 0);
            removeTextField();
        }
    }

    //! called from engine to hide native keyboard. This is routed to the UI thread
    public void hideSoftKeyboard()
    {
        this.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                hideSoftKeyboardMain();
            }
        });
    }


    private void removeTextField()
    {
        if (m_currentEditText != null)
        {
            // Clearing the reference turns later hide and cursor calls into no-ops.
            m_nativeContentView.removeView(m_currentEditText);
            m_currentEditText = null;
        }
    }

    //! set current cursor position
    private void softKeyboardSetCursorPositionMain(int value)
    {
        // setSelection throws if the value lies outside 0..text length, so the engine must send a
        // position within the current text.
        if (m_currentEditText != null)
            m_currentEditText.setSelection(value);
    }

    //! called from engine to set the cursor on the visible text label. This is routed to the UI thread
    public void softKeyboardSetCursorPosition(final int cusorPos)
    {
        this.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                softKeyboardSetCursorPositionMain(cusorPos);
            }
        });
    }
}
