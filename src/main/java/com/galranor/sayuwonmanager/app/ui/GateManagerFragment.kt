/*
 * Turns barcode broadcasts into gate pass requests and shows the reply. A receiver is built in
 * onViewCreated, registered in onResume and unregistered in onPause, so it must exist before the
 * first resume. It passes each scanned string on only while readyScan is true, which follows the
 * fragment being shown or hidden. A 64-character code is sent to gatePass together with a device
 * code built from two toggles, and drawTicket either fills the four result text views from the
 * reply or clears them.
 */
package com.galranor.sayuwonmanager.app.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.galranor.sayuwonmanager.api.ApiService
import com.galranor.sayuwonmanager.api.RetrofitClient
import com.galranor.sayuwonmanager.api.SecomQrCode
import com.galranor.sayuwonmanager.base.OnBackPressedListener
import com.galranor.sayuwonmanager.databinding.FragmentGateManagerBinding
import com.galranor.sayuwonmanager.util.BarcodeReceiver
import com.galranor.sayuwonmanager.util.TokenManager
import kotlinx.coroutines.launch

class GateManagerFragment : Fragment(), OnBackPressedListener {

    /**
     * Set by onHiddenChanged, so a hidden fragment ignores scans even while its receiver is still
     * registered.
     */
    private var readyScan: Boolean = true

    private lateinit var binding: FragmentGateManagerBinding
    private lateinit var tokenManager: TokenManager
    private lateinit var apiService: ApiService
    private lateinit var qrcode: String
    /**
     * Assigned only when gatePass returns, and drawTicket(false) reads it, so drawTicket(false)
     * must only run after a successful call.
     */
    private lateinit var secomQrCode: SecomQrCode
    private lateinit var device: String
    private lateinit var barcodeReceiver: BroadcastReceiver

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val context = requireContext()
        binding = FragmentGateManagerBinding.inflate(inflater, container, false)
        val sharedPreferences = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
        tokenManager = TokenManager(sharedPreferences)
        apiService = RetrofitClient.getClient(context, tokenManager).create(ApiService::class.java)

        binding.apply {
            // Passing true only clears the result views; the button sends no request.
            buttonSearch.setOnClickListener { drawTicket(true) }
        }

        binding.root.apply {

            // The root must be focusable and focused for its key listener to get hardware key
            // events.
            isFocusableInTouchMode = true
            requestFocus()

            setOnKeyListener { _, keyCode, event ->
                Log.d("Fragment", event.action.toString())
                Log.d("Fragment", keyCode.toString())
                // ENTER or TAB key-down is consumed by returning true, so it does not move focus;
                // every other key passes through.
                if (event.action == KeyEvent.ACTION_DOWN &&
                    (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_TAB)) {
                    // ENTER 또는 TAB 이벤트가 감지됨
                    Log.d("Fragment", "ENTER 또는 TAB 키 입력 감지됨")
                    true
                } else {
                    false
                }

            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        barcodeReceiver = object : BroadcastReceiver() {

            override fun onReceive(context: Context?, intent: Intent?) {

                if (readyScan) {
                    Log.d("galranor-log", intent?.action.toString())

                    intent?.let {
                        if (it.action == BarcodeReceiver.barCodeAction) {

                            // A missing extra becomes the string "null" after toString, and the
                            // length check in scanBarCode then drops it.
                            val stringBarCode = it.getStringExtra(BarcodeReceiver.barCodeStr)    // Extra Data (바코드값)
                            scanBarCode(stringBarCode.toString())

                        }
                    }
                }
            }
        }
    }

    private fun scanBarCode(code: String) {

        // Codes of any other length, such as a 13-digit barcode, are dropped without any message.
        if (code.length == 64) {
            scanTicket(code)
        }
    }

    private fun scanTicket(code: String) {

        qrcode = code
        // With the gate toggle on and the in/out toggle off, device becomes "001O".
        device = if(binding.toggleGate.isChecked) {"001"}
        else {"002"}
        device += if(binding.toggleInout.isChecked) {"I"}
        else {"O"}

        // The coroutine is tied to the view lifecycle. The views are cleared before the call, so
        // if it throws, the toast appears over a blank result, not a stale one.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                drawTicket(true)
                secomQrCode = apiService.gatePass(device, qrcode)
                drawTicket(false)
            } catch (e: Exception) {
                Toast.makeText(context, "데이터를 가져오는중 오류가 발생하였습니다.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun drawTicket(reset: Boolean) {

        if (!reset) {

            // A null or empty error code falls through to the clearing block below, so the reply
            // is not shown.
            secomQrCode.error?.let { error ->

                if (error.isNotEmpty()) {

                    binding.apply {
                        textQrCode.text = secomQrCode.qrCode
                        textSecomCode.text = secomQrCode.secomCode
                        textErrorCode.text = secomQrCode.error

                        // Error "0000" means success, and the message is chosen by the in/out
                        // toggle; any other code shows the server's own message.
                        if (error == "0000") {
                            if (toggleInout.isChecked) {
                                textErrorMessage.text = "입장처리완료"
                            } else {
                                textErrorMessage.text = "퇴장처리완료"
                            }
                        } else {
                            textErrorMessage.text = secomQrCode.errorMessage
                        }
                    }
                    return
                }
            }
        }

        binding.apply {
            textQrCode.text = ""
            textSecomCode.text = ""
            textErrorCode.text = ""
            textErrorMessage.text = ""
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Hiding stops scan handling and showing resumes it.
        if (hidden) {
            this.readyScan = false
        } else {
            this.readyScan = true
        }
    }

    override fun onResume() {
        super.onResume()

        try {
            Log.d("galranor", "GateManagerFragment - onResume")
            // Any failure here or in the paired unregister call is swallowed, for example
            // unregistering a receiver that was never registered.
            requireActivity().registerReceiver(barcodeReceiver, IntentFilter(BarcodeReceiver.barCodeAction))
        } catch (_: Exception) {}
    }

    override fun onPause() {
        super.onPause()

        Log.d("galranor", "GateManagerFragment - onPause")
        try {
            requireActivity().unregisterReceiver(barcodeReceiver)

        } catch (_: Exception) {}
    }

    override fun onBackPressed() {
        // Entries on the child back stack are popped first; only when it is empty does back leave
        // through the activity's back stack.
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
        } else {
            requireActivity().supportFragmentManager.popBackStack()
        }
    }
}
