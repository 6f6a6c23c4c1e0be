/*
 * Runs a recovery-phrase check: the words of the phrase passed in the intent are shown shuffled in
 * a pool, and tapping one moves it into the first grid cell that still shows its slot number. Each
 * placement rebuilds the grid text, and once that text matches the phrase exactly, the grid is
 * hidden and a confirmation word must be typed before the next button is enabled. Tapping a filled
 * cell sends its word back to the pool. The last step stores the keys taken from the intent and
 * opens the settings screen.
 */
package com.pelsarix.wallet

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TableLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

// Lets the user confirm the 12 memorised words by placing them into the grid in the right order
class ConfirmMemActivity : AppCompatActivity() {

    private var index = 1
    /**
     * One entry is removed per word placed from the original pool, so once all 12 are gone,
     * further pool taps do nothing.
     */
    private val pendingSlots = mutableListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12)
    /**
     * A cell is treated as empty while its text equals one of these placeholder labels, which also
     * match the cell tags.
     */
    private val slotLabels = mutableListOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12")

    private var phrase = ""
    private var myFrase = ""

    private lateinit var kod: String

    // stores the keys, adds the user to the contact book and opens the settings for the first launch
    fun gotocabinetClick(view: View)
    {
        val context = view.context
        val ps = PasswordStorageHelper(context)

        if (intent == null) {
            Toast.makeText(view.context, "Error. No Intent data", Toast.LENGTH_SHORT ).show()
            return
        }
        // Keys arrive as strings and are stored as their byte form; a missing extra passes null to
        // setData.
        ps.setData("MyPrivateKey", intent.getStringExtra("MyPrivateKey")?.toByteArray())
        ps.setData("MyPublicKey", intent.getStringExtra("MyPublicKey")?.toByteArray())

        EditContactActivity().addMeToTheBook(view.context)
        var dialog= AlertDialog.Builder(view.context)
        dialog.create()
        dialog.setTitle(R.string.Done)
        dialog.setMessage(R.string.yourKeysReady)
        // Only the OK button moves on, starting Settings with firstLaunch set to 1.
        dialog.setPositiveButton("OK") { dialogInterface, i ->
            val intent = Intent(view.context, Settings::class.java)
            intent.putExtra("firstLaunch",1)
            view.context.startActivity(intent)
        }
        dialog.show()
    }

    // returns a placed word from a grid cell back to the word pool
    fun eraseClick(view: View)    // click button
    {
        val cell = view as TextView

        var slovo = cell.text.toString()

        // A cell still showing its slot label holds no word, so there is nothing to return.
        if (slovo in slotLabels) return

        val linearLayout = this.findViewById<LinearLayout>(R.id.memWordsLayout)
        val lparams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lparams.setMargins(10, 10, 10, 10)
        lparams.gravity = Gravity.CENTER_HORIZONTAL

        val button = TextView(this)
        button.layoutParams = lparams
        button.text = slovo
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP , 24F )
        // This returned word finds its empty cell through whoWantSomeText, but unlike the pool
        // words built in onCreate it does not check or shrink pendingSlots.
        button.setOnClickListener {
            val layout = this.findViewById<TableLayout>(R.id.tlay)
            var emptyCell = layout.findViewWithTag<TextView>(whoWantSomeText(button.text.toString()).toString())
            emptyCell.text = button.text
            button.visibility = View.GONE
        }
        linearLayout.addView(button)
        // Restoring the tag as the text marks the cell empty again for whoWantSomeText.
        cell.text = "" + cell.tag
    }

    // distribution of input words in grid
    fun whoWantSomeText(newword: String = ""): Int {

        val layout = this.findViewById<TableLayout>(R.id.tlay)
        var placedSlot = 1
        var placed = false
        // Rebuilt on every call from the whole grid, with the new word in the first empty cell.
        myFrase = ""

        for (m in 1..12) {
            val tv = layout.findViewWithTag<TextView>(m.toString())
            // The word goes into the first empty cell only; later empty cells add their labels, so
            // the phrase can match only when every cell holds a word. Example: with cells 1 and 2
            // holding "a" and "b" and newword "c", slot 3 is chosen and myFrase becomes "a b c 4 5
            // … 12 ".
            if (!placed && tv.text in slotLabels) {
                placedSlot = m
                placed = true
                myFrase += newword
            } else myFrase += tv.text
            myFrase += " "
        }
        // The check runs before the caller writes the word into the cell, which is why the new
        // word is added to myFrase here. If no cell is empty, placedSlot stays 1.
        if (myFrase.trim() == phrase) secondPart()
        return placedSlot
    }

    // if pass
    fun secondPart() {
        findViewById<ScrollView>(R.id.scroll1).visibility = View.GONE
        findViewById<EditText>(R.id.editText28).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView28).visibility = View.VISIBLE
        findViewById<Button>(R.id.buttonGoNext).visibility = View.VISIBLE
        findViewById<EditText>(R.id.editText28).addTextChangedListener(object : TextWatcher {
            val confirmWord: String = getString(R.string.warning2word)

            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The button is enabled once the typed text equals the warning2word string,
                // ignoring case; later edits do not disable it again.
                if ( s.toString().equals( confirmWord, ignoreCase = true) ) {
                    // Enable button here
                    val button = findViewById<Button>(R.id.buttonGoNext)
                    button.isEnabled = true
                }
            }
        })
    }

    // folds or unfolds the layout
    fun foldButtonClick(view: View)
    {
        val layout = findViewById<FrameLayout>(R.id.lay)

        if(layout.visibility == View.VISIBLE)
        {
            (view as Button).foreground = getDrawable(R.drawable.ic_baseline_expand_more_24) // changing the arrow icon
            layout.visibility = View.GONE
        }
        else
        {
            (view as Button).foreground = getDrawable(R.drawable.ic_baseline_expand_less_24) // changing the arrow icon
            layout.visibility = View.VISIBLE
        }
    }

    // creating view
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_mem)
        FaceWorks().maketitle(this);

        kod=""
        // The activity requires the 12words extra; a missing one throws here.
        phrase = intent.getStringExtra("12words")!!

        val linearLayout = this.findViewById<LinearLayout>(R.id.memWordsLayout)
        val lparams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lparams.setMargins(10, 10, 10, 10)
        lparams.gravity = Gravity.CENTER_HORIZONTAL

        val words = phrase.split(" ").toMutableList()
        // Pool order is shuffled, while the grid check compares against the phrase in its original
        // order.
        for (slovo in words.shuffled()) {
            val button = TextView(this)
            button.layoutParams = lparams
            button.text= slovo
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP , 24F )
            button.setOnClickListener {
                val layout = findViewById<TableLayout>(R.id.tlay)
                if (!pendingSlots.none()) {
                    // whoWantSomeText both picks the target cell and runs the match check before
                    // the text is set.
                    layout.findViewWithTag<TextView>(whoWantSomeText(button.text.toString()).toString()).text = button.text
                    pendingSlots.removeAt(0)
                    button.visibility = View.GONE
                }
            }
            linearLayout.addView(button)
        }
    }
}
