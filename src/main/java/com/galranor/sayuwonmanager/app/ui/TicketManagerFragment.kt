/*
 * Looks up a ticket from a scanned code and lets staff record a gate action, reset entry, or
 * attach a gift number to it. Codes arrive two ways: the camera scanner, whose result goes
 * straight to scanTicket, and a broadcast from a hardware scanner, which scanBarCode routes by
 * length. scanTicket stores the code in qrcode, clears giftNo, fetches the ticket and calls
 * drawTicket, which chooses which buttons to show. The action methods all reuse the stored qrcode
 * and call scanTicket again, so the screen always reflects the server's latest state. The receiver
 * is registered in onResume and unregistered in onPause, and readyScan mutes it while the fragment
 * is hidden.
 */
package com.galranor.sayuwonmanager.app.ui

import android.Manifest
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
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.journeyapps.barcodescanner.CaptureActivity
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import com.galranor.sayuwonmanager.api.ApiService
import com.galranor.sayuwonmanager.api.ErrorResponse
import com.galranor.sayuwonmanager.api.GiftNo
import com.galranor.sayuwonmanager.api.RetrofitClient
import com.galranor.sayuwonmanager.api.Ticket
import com.galranor.sayuwonmanager.base.OnBackPressedListener
import com.galranor.sayuwonmanager.databinding.FragmentTicketManagerBinding
import com.galranor.sayuwonmanager.util.BarcodeReceiver
import com.galranor.sayuwonmanager.util.TokenManager
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.io.IOException

class TicketManagerFragment  : Fragment(), OnBackPressedListener {

    private lateinit var binding: FragmentTicketManagerBinding
    private lateinit var requestMultiplePermissionsLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var apiService: ApiService
    private lateinit var tokenManager: TokenManager
    /**
     * Registered as a property initializer so registration happens before the fragment is started,
     * which the Activity Result API requires. ScanContract returns null contents when the scan is
     * cancelled, so a cancel does nothing. A camera result skips the 64-character check that
     * hardware scans go through.
     */
    private val qrCodeLauncher: ActivityResultLauncher<ScanOptions> =
        registerForActivityResult(ScanContract()) { result ->
            if (result.contents != null) {
                scanTicket(result.contents.toString())
            }
        }
    /**
     * Set only by scanTicket after a successful fetch; drawTicket(false) reads it.
     */
    private lateinit var ticket: Ticket
    /**
     * The last scanned ticket code, used by every server action; it is assigned in scanTicket
     * before any request starts.
     */
    private lateinit var qrcode: String
    private lateinit var barcodeReceiver: BroadcastReceiver

    /**
     * When show/hide switches fragments, this fragment can stay resumed and its receiver stays
     * registered, so broadcasts are ignored through this flag while it is hidden.
     */
    private var readyScan = true

    /**
     * Cleared on every ticket scan so a gift number scanned for one ticket is never sent with the
     * next.
     */
    private var giftNo:String? = ""

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            readyScan = false
        }
        else{
            readyScan = true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val context = requireContext()

        // View Binding 초기화
        binding = FragmentTicketManagerBinding.inflate(inflater,container,false)

        //Visible false초기화
        binding.buttonCert.visibility = View.GONE
        // Everything ticket-specific starts hidden and is only revealed by drawTicket or
        // scanGiftNo.
        binding.buttonMoney.visibility = View.GONE
        binding.buttonResetInOut.visibility = View.GONE
        binding.layoutGift.visibility = View.GONE
        binding.layoutInOutDate.visibility = View.GONE
        binding.layoutGiftNo.visibility = View.GONE
        binding.labelGiftNo.visibility = View.GONE
        binding.textGiftNo.visibility = View.GONE

        // SharedPreferences 초기화
        val sharedPreferences = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
        // The same TokenManager is handed to RetrofitClient, so the ApiService built below uses
        // these preferences.
        tokenManager = TokenManager(sharedPreferences)
        // RetrofitClient 생성
        // ApiService 초기화
        apiService = RetrofitClient.getClient(context, tokenManager).create(ApiService::class.java)

        // 권한 요청 결과 처리를 위한 launcher 등록
        requestMultiplePermissionsLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            val cameraGranted = permissions[Manifest.permission.CAMERA] == true

            // The scanner opens only when CAMERA is granted; on denial the only effect is a log
            // line.
            if (cameraGranted) {
                // 카메라 권한 허용됨
                startBarcodeScanner()
            } else {
                // 권한이 거부된 경우 로그 출력
                Log.e("MainActivity", "Camera permission denied")
            }
        }


        //qr코드 스캔 버튼
        binding.scanButton.setOnClickListener {
            // 권한 요청 실행
            requestPermissions()
        }

        //입장 버튼
        binding.buttonCert.setOnClickListener {
            // Entry and exit share gateCert and differ only in the code string sent as its second
            // argument.
            gateCert(context, "1000")
        }

        //퇴장 버튼
        binding.buttonMoney.setOnClickListener {
            gateCert(context,"9000")
        }

        //재입장 버튼
        binding.buttonResetInOut.setOnClickListener {
            resetInOut(context)
        }

        //티켓 검색 버튼
        binding.buttonSearch.setOnClickListener {
            //현재 티켓코드로 티켓정보 조회
            if (::qrcode.isInitialized) scanTicket(qrcode)
        }

        //사은품 번호 등록 버튼
        binding.buttonRegistGiftNo.setOnClickListener {
            ticketGiftNoCert(context)
        }

        // The root must be focusable and focused to receive key events, or the key listener below
        // never fires.
        binding.root.apply {
            isFocusableInTouchMode = true
            requestFocus()
        }

        // Returning true consumes TAB and ENTER key-down events so they do not move focus or
        // trigger a view. Key-up events and all other keys return false and get default handling.
        binding.root.setOnKeyListener { v, keyCode, event ->
            Log.d("Fragment","${event.action}")
            Log.d("Fragment","${keyCode}")
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_TAB || keyCode == KeyEvent.KEYCODE_ENTER) {
                    // 기본 Tab 이벤트 무시
                    Log.d("Fragment", "ENTER 또는 TAB 키 입력 감지됨")

                    return@setOnKeyListener true // 이벤트 소비
                }
            }
            false // 다른 키는 기본 처리
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created here but registered only in onResume, so scans are handled only while the
        // fragment is resumed and readyScan is true.
        barcodeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // 바코드 데이터 처리 로직
                if(readyScan) {
                    Log.d("galranor-log", "${intent?.action}")
                    // 바코드 데이터 추출
                    if (intent?.action == BarcodeReceiver.barCodeAction) {
                        val data = intent?.getStringExtra(BarcodeReceiver.barCodeStr)
                        // The decoded string is passed on unchecked; scanBarCode decides by length
                        // whether it is a ticket or a gift number.
                        scanBarCode(data.toString())
                    }
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // 바코드 스캔 결과를 처리할 리시버 등록
        try {
            Log.d("galranor", "Ticket - onResume")
            // Any exception from registration is swallowed, so a failure here leaves hardware
            // scans silently unhandled.
            val filter = IntentFilter(BarcodeReceiver.barCodeAction)
            requireActivity().registerReceiver(barcodeReceiver, filter)
        }catch (ex:Exception){
        }
    }

    override fun onPause() {
        super.onPause()
        // 리시버 등록 해제
        Log.d("galranor", "Ticket - onPause")
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException; the
            // empty catch ignores that case.
            requireActivity().unregisterReceiver(barcodeReceiver)
        }catch (ex:Exception){
        }
    }

    /**
     * Posts the gate action for the last scanned code, then fetches the ticket again so the
     * buttons match the new state. HttpException and IOException are handled here.
     */
    private fun gateCert(context: Context, code: String) {

        viewLifecycleOwner.lifecycleScope.launch {
            try {
                apiService.gateCert(qrcode, code)
                Toast.makeText(requireContext(), "저장되었습니다.", Toast.LENGTH_SHORT).show()
                scanTicket(qrcode)
            }catch (ex: HttpException) {
                // The error body can be read only once, so it is kept in errorMessage. An empty
                // body, or one that is not JSON, falls back to the exception's own message.
                val errorMessage = ex.response()?.errorBody()?.string()
                if (!errorMessage.isNullOrEmpty()) {
                    val errorResponse = try {
                        Gson().fromJson(errorMessage, ErrorResponse::class.java)
                    } catch (e: JsonParseException) { null }
                    val error = errorResponse?.message ?: ex.message
                    Toast.makeText(context, "${error}", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, "${ex.message}", Toast.LENGTH_SHORT).show()
                }

            } catch (ex: IOException) {
                Toast.makeText(context, "데이터를 가져오는중 오류가 발생하였습니다.", Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * Sends the current qrcode with the scanned gift number, with null sent as an empty string. A
     * response with a non-empty message counts as rejected and is shown in a dialog; an empty
     * message counts as success, shows a toast and refreshes the ticket. The refresh runs
     * scanTicket, which also clears giftNo. HTTP and IO errors are handled as in gateCert.
     */
    private fun ticketGiftNoCert(context: Context){
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val giftVo = GiftNo()
                giftVo.qrCode = qrcode
                giftVo.giftNo = giftNo ?: ""
                val result = apiService.ticketGiftNoCert(giftVo)
                if(result.message.length > 0) {
                    AlertDialog.Builder(requireContext())
                        .setTitle("오류")
                        .setMessage(result.message)
                        .setPositiveButton("확인") { _, _ ->
                        }
                        .show()
                }
                else{
                    Toast.makeText(requireContext(), "저장되었습니다.", Toast.LENGTH_SHORT).show()
                    scanTicket(qrcode)
                }
            }catch (ex: HttpException) {
                val errorMessage = ex.response()?.errorBody()?.string()
                if (!errorMessage.isNullOrEmpty()) {
                    val errorResponse = try {
                        Gson().fromJson(errorMessage, ErrorResponse::class.java)
                    } catch (e: JsonParseException) { null }
                    val error = errorResponse?.message ?: ex.message
                    Toast.makeText(context, "${error}", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, "${ex.message}", Toast.LENGTH_SHORT).show()
                }

            } catch (ex: IOException) {
                Toast.makeText(context, "데이터를 가져오는중 오류가 발생하였습니다.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Posts a reset for the current qrcode, then refreshes through scanTicket so the action
     * buttons match the new state. Errors are handled as in gateCert.
     */
    private fun resetInOut(context: Context){
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                apiService.resetInOut(qrcode)
                Toast.makeText(requireContext(), "저장되었습니다.", Toast.LENGTH_SHORT).show()
                scanTicket(qrcode)
            }catch (ex: HttpException) {
                val errorMessage = ex.response()?.errorBody()?.string()
                if (!errorMessage.isNullOrEmpty()) {
                    val errorResponse = try {
                        Gson().fromJson(errorMessage, ErrorResponse::class.java)
                    } catch (e: JsonParseException) { null }
                    val error = errorResponse?.message ?: ex.message
                    Toast.makeText(context, "${error}", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, "${ex.message}", Toast.LENGTH_SHORT).show()
                }

            } catch (ex: IOException) {
                Toast.makeText(context, "데이터를 가져오는중 오류가 발생하였습니다.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun requestPermissions() {
        requestMultiplePermissionsLauncher.launch(
            arrayOf(
                Manifest.permission.CAMERA
            )
        )
    }

    /**
     * With reset true, clears the text fields to a placeholder before a fetch. With reset false,
     * renders the stored ticket, or shows the no-ticket error when reservationNo is null or empty.
     * Every toggled view is hidden first so nothing from the previous ticket stays visible.
     */
    private fun drawTicket(reset:Boolean){
        binding.textError.visibility = View.GONE
        binding.buttonResetInOut.visibility = View.GONE
        binding.textValid.visibility = View.GONE
        binding.layoutDiscount.visibility = View.GONE
        binding.buttonCert.visibility = View.GONE
        binding.buttonMoney.visibility = View.GONE
        binding.layoutInOutDate.visibility = View.GONE
        binding.layoutGift.visibility = View.GONE
        binding.layoutGiftNo.visibility = View.GONE
        binding.textGiftNo.setText("")
        if(!reset){
            if(ticket.reservationNo != null) {
                if(ticket.reservationNo.length > 0) {
                    binding.textTicketNo.setText("${ticket.reservationNo}")
                    binding.textNo.setText("${ticket.visitDate}")
                    binding.textProduct.setText("${ticket.productName} - ${ticket.type}")
                    // The discount row appears only when productDiscountName is non-empty; the
                    // view was hidden above.
                    if (ticket.productDiscountName.length > 0) {
                        binding.layoutDiscount.visibility = View.VISIBLE
                        binding.textDiscount.setText("${ticket.productDiscountName}")
                    }

                    binding.textName.setText("${ticket.reservationName} / ${formatPhoneNumber(ticket.phoneNo)}")
                    // The in/out row shows when either time is present. For example, inTime
                    // "10:00" and outTime "" displays "10:00 - ".
                    if (ticket.inTime.length > 0 || ticket.outTime.length > 0) {
                        binding.layoutInOutDate.visibility = View.VISIBLE
                        binding.textDate.setText("${ticket.inTime} - ${ticket.outTime}")
                    }
                    if (ticket.reservationNo != null) {
                        if (ticket.reservationNo == "") {
                            return
                        }
                        // For a ticket with valid "N", productDiscountCode "80" shows the gift
                        // layout instead of the two gate buttons. For any other valid value, both
                        // gate buttons stay hidden and the reset button appears only when inTime
                        // is non-empty.
                        if (ticket.valid == "N") {
                            binding.textValid.text = "${ticket.validMessage}"
                            binding.textValid.visibility = View.VISIBLE
                            if (ticket.productDiscountCode == "80") {
                                binding.layoutGift.visibility = View.VISIBLE
                            } else {
                                binding.buttonCert.visibility = View.VISIBLE
                                binding.buttonMoney.visibility = View.VISIBLE
                            }
                        } else {
                            binding.textValid.text = "${ticket.validMessage}"
                            binding.textValid.visibility = View.VISIBLE
                            binding.buttonCert.visibility = View.GONE
                            binding.buttonMoney.visibility = View.GONE

                            if (ticket.inTime != null) {
                                if (ticket.inTime != "") {
                                    binding.buttonResetInOut.visibility = View.VISIBLE
                                }
                            }
                        }
                        // A non-empty error string is shown under the other content. It adds to
                        // the fields already set and does not replace them.
                        if (ticket.error != null) {
                            if (ticket.error != "") {
                                binding.textError.visibility = View.VISIBLE
                                binding.textError.text = "${ticket.error}"
                                return
                            }
                        }
                        return
                    }
                    return
                }
            }
        }
        // Reached when reservationNo is null or empty and reset is false, or whenever reset is
        // true.
        if(!reset) {
            binding.textError.visibility = View.VISIBLE
            binding.textError.text = "티켓정보가 없습니다."
        }
        else{

            binding.textTicketNo.setText("티켓정보")
            binding.textNo.setText("")
            binding.textProduct.setText("")
            binding.textDiscount.setText("")
            binding.textName.setText("")
            binding.textDate.setText("")
        }
    }

    /**
     * Splits each run of 11 digits into 3-4-4, so "01012345678" becomes "010-1234-5678". Input
     * with no 11-digit run, such as "0212345678", is returned unchanged.
     */
    fun formatPhoneNumber(phone: String): String {
        return "(\\d{3})(\\d{4})(\\d{4})".toRegex().replace(phone, "$1-$2-$3")
    }

    /**
     * Only hardware scans pass through here. A code of exactly 64 characters is a ticket. Any
     * other length is taken as a gift number, but only while the gift layout is visible; otherwise
     * it is dropped.
     */
    private fun scanBarCode(code:String){
        //바코드 Length 64 = 티켓바코드
        //티켓 바코드 입력
        if(code.length == 64) {
            scanTicket(code)
        }
        //사은품번호 UI가 보일때에는 사은품번호 스캔
        else{
            if(binding.layoutGift.visibility == View.VISIBLE){
                scanGiftNo(code)
            }
        }
    }

    //사은품번호 스캔
    private fun scanGiftNo(code:String){
        giftNo = code
        binding.textGiftNo.setText(code)
        binding.layoutGiftNo.visibility = View.VISIBLE
        binding.labelGiftNo.visibility = View.VISIBLE
        binding.textGiftNo.visibility = View.VISIBLE
    }

    //티켓 스캔
    private fun scanTicket(code:String){
        qrcode = code
        giftNo = ""
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                drawTicket(true)
                ticket = apiService.getTicketByQRcode(qrcode)
                drawTicket(false)
            } catch (ex: Exception) {
                Toast.makeText(context, "데이터를 가져오는중 오류가 발생하였습니다.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Locks orientation and uses the library's CaptureActivity; the result comes back through
     * qrCodeLauncher.
     */
    private fun startBarcodeScanner() {
        val options = ScanOptions().apply {
            setPrompt("QR-CODE를 스캔하세요") // 스캔 중 표시되는 메시지
            setBeepEnabled(true) // 스캔 성공 시 비프음
            setOrientationLocked(true) // 방향 고정
            setCaptureActivity(CaptureActivity::class.java)
        }

        qrCodeLauncher.launch(options)
    }

    /**
     * Pops this fragment's child back stack first if it has entries; otherwise it pops the
     * activity's fragment back stack.
     */
    override fun onBackPressed() {

        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
        }
        else{
            requireActivity().supportFragmentManager.popBackStack()
        }
    }
}
