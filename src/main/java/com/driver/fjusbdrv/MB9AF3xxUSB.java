/*
 * Drives a USB serial device that has an interrupt-in control interface and a bulk interface with
 * one out and one in endpoint, using Android's USB host API. A caller stores the UsbManager and
 * UsbDevice first. MBUSB_openDevice then finds the endpoints through MBUSB_Init, claims both
 * interfaces and reads the current line coding. After that, data moves either synchronously
 * through the returned streams, or through run() on a thread, which queues bulk-in requests and
 * appends each result to a 128-byte ring buffer that MBUSB_GetData drains. Device, connection,
 * endpoints and flags are static and shared by all instances, while the ring buffer and its
 * positions belong to each instance.
 */
package com.driver.fjusbdrv;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Implements Runnable so run() can act as the background reader; start it only after
 * MBUSB_openDevice succeeds, since it uses the shared connection and bulk-in endpoint.
 */
public class MB9AF3xxUSB implements Runnable
{
	private static final String TAG = "MB9AF3xxUSB:"; //for log
	private static UsbDevice MBUSBdevice = null; //device
	private static UsbManager MBUSBManager = null; //Manager for USB
	/**
	 * Set true only at the end of a successful MBUSB_openDevice and cleared by MBUSB_Init and
	 * MBUSB_ParaInit; every stream call checks it first, and MBUSB_GetData stops waiting once it
	 * is false.
	 */
	private static volatile boolean MBUSBDevOpen = false;       //flag for device open
	/**
	 * True while run() copies a completed request into the ring buffer; MBUSB_GetData spins until
	 * it is false before reading the tail.
	 */
	public static volatile boolean MBUSBreadBufint = false; //flag for interrupt read
	/**
	 * Set after data is packed into the ring buffer and cleared when MBUSB_GetData starts taking
	 * it, so a caller can poll MBUSB_GetBufFlag for pending data.
	 */
	public static boolean MBUSBGetBuf = false; //flag for buffer available
	/**
	 * Checked by run() on each loop pass and after each completed request; MBUSB_openDevice resets
	 * it to false so a new reader can run.
	 */
	private static volatile boolean MBUSBStopThread = false; //flag for stop thread
	/**
	 * Set by run() once its request is closed; MBUSB_CloseDevice spins on it after cancelling the
	 * request, so the connection is not closed while the reader still uses it.
	 */
	private static volatile boolean MBUSBThreadend = false; //flag for thread end
	
	/**
	 * Declared before MBUSBreadBuffer so that array's initializer, run in textual order, sees 128
	 * rather than zero.
	 */
	private int MBUSB_BufLen = 128;  //Size of ring buffer
	/**
	 * Head is where MBUSB_GetData reads next and tail is where MBUSB_PackingData writes next;
	 * equal positions mean nothing is pending.
	 */
	private int MBUSB_BufHead = 0;   //Pos of head
	/**
	 * Volatile because the reader thread advances it in MBUSB_PackingData while MBUSB_GetData
	 * takes a snapshot of it on the caller's thread.
	 */
	private volatile int MBUSB_BufTail = 0;   //Pos of tail

	/* Class requests */
	private static final int GET_LINE_CODING = 0x21;
	private static final int GET_LINE_CODING_REQUEST_TYPE = 0xA1;
	private static final int SET_LINE_CODING = 0x20;
	private static final int SET_LINE_CODING_REQUEST_TYPE = 0x21;
	private static final int SET_CONTROL_LINE_STATE = 0x22;
	private static final int SET_CONTROL_LINE_STATE_REQUEST_TYPE = 0x21;
	private static final int BREAK_REQUEST = 0x23;
	private static final int BREAK_REQUEST_TYPE = 0x21;

	/* Vendor requests */
	private static final int VENDOR_READ_REQUEST = 0x01;
	private static final int VENDOR_READ_REQUEST_TYPE = 0xc0;
	private static final int VENDOR_WRITE_REQUEST = 0x01;
	private static final int VENDOR_WRITE_REQUEST_TYPE = 0x40;

	/* Vendor Requests Values */
	private static final int UART_DCD = 0x01;
	private static final int UART_DSR = 0x02;
	private static final int UART_RING = 0x08;
	private static final int UART_CTS = 0x80;

	/* Vendor Request Control Values */
	private static final int CONTROL_DTR = 0x0001;
	private static final int CONTROL_RTS = 0x0002;

	/* Software defined flow control characters */
	private static final int XON = 0x0011;
	private static final int XOFF = 0x0013;

	/* Options for setting the baudrate*/
	public enum BaudRate
	{
	    B0, 
	    B75, 
	    B150, 
	    B300, 
	    B600, 
	    B1200, 
	    B1800, 
	    B2400, 
	    B4800, 
	    B9600, 
	    B19200, 
	    B38400, 
	    B57600, 
	    B115200, 
	    B230400, 
	    B460800,
	    B614400,
	    B921600,
	    B1228800,
	    B2457600,
	    B3000000,
	    B6000000
	}

	/* Options for setting the number of stop bits */
	public enum StopBits
	{
	    S1, 
	    S2 
	}

	/* Options for setting the number of data bits */
	public enum DataBits
	{
	    D5, 
	    D6, 
	    D7, 
	    D8
	}

	/* Options for setting the parity settings */
	public enum Parity
	{
	    NONE, 
	    ODD, 
	    EVEN
	}

	/* Options for setting the flow control*/
	public enum FlowControl
	{
	    OFF, 
	    RTSCTS, 
	    DTRDSR, 
	    XONXOFF
	}

	/* Timeout value for flow control */
	private static final int FLOWCONTROL_TIMEOUT = 500;
	/* Size of the temporary read buffer */
	public byte[] MBUSBreadBuffer = new byte[MBUSB_BufLen];
	/**
	 * Milliseconds, used for the line-coding request and the multi-byte stream transfers; the
	 * single-byte read and write pass 0, which makes bulkTransfer wait without limit.
	 */
	private static final int USB_TIMEOUT = 100;
	/**
	 * Filled by GET_LINE_CODING in MBUSB_openDevice: bytes 0-3 hold the baud rate, then stop bits,
	 * parity and data bits, which the four getters decode.
	 */
	private byte[] MBUSBPortSetting = new byte[7];
	private static UsbDeviceConnection MBUSBConnection = null;
	private static UsbInterface MBUSBIntf_Ctrl = null,MBUSBIntf_Bulk = null;
	/**
	 * Ep0 is the control interface's interrupt-in endpoint, Ep1 the bulk-out endpoint for writes
	 * and Ep2 the bulk-in endpoint for reads; MBUSB_Init fills them and checks each one's type and
	 * direction.
	 */
	private static UsbEndpoint MBUSBEp0 = null,MBUSBEp1 = null,MBUSBEp2 = null;
	/**
	 * Created by run() and read by MBUSB_CloseDevice, which cancels it to wake the reader from
	 * requestWait.
	 */
	private static volatile UsbRequest MBUSBUsbRequest = null;

    /**
     * Clears the shared device, manager, connection, interfaces and endpoints, so after a close
     * the caller must set the manager and device again before reopening; the stop and thread-end
     * flags keep their values.
     */
    public void MBUSB_ParaInit()
	{//Set all parameters to initial
		MBUSBdevice = null;
		MBUSBManager = null;
		MBUSBDevOpen = false;
		MBUSBreadBufint = false;
		MBUSBConnection = null;
		MBUSBIntf_Ctrl = null;
		MBUSBIntf_Bulk = null;
		MBUSBEp0 = null;
		MBUSBEp1 = null;
		MBUSBEp2 = null;
		MBUSBUsbRequest = null;		
	}
	/**
	 * Expects the device to be set already. The checks run in order, so the first endpoint with
	 * the wrong type or direction logs which one failed and returns false without looking further.
	 */
	public boolean MBUSB_Init()
	{//Interface and endpoint initial.
		MBUSBDevOpen = false;
		MBUSBIntf_Ctrl = MBUSBdevice.getInterface(0);
		MBUSBIntf_Bulk = MBUSBdevice.getInterface(1);
		if(MBUSBIntf_Ctrl == null)
		{
			Log.e(TAG,"Failed to get USB interface!");
			return false;
		}
		MBUSBEp0 = MBUSBIntf_Ctrl.getEndpoint(0);
		if(MBUSBEp0.getType() == UsbConstants.USB_ENDPOINT_XFER_INT && MBUSBEp0.getDirection() == UsbConstants.USB_DIR_IN)
		{		
			MBUSBEp1 = MBUSBIntf_Bulk.getEndpoint(0);
			if(MBUSBEp1.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && MBUSBEp1.getDirection() == UsbConstants.USB_DIR_OUT)
			{
				MBUSBEp2 = MBUSBIntf_Bulk.getEndpoint(1);
				if(MBUSBEp2.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && MBUSBEp2.getDirection() == UsbConstants.USB_DIR_IN)
					return true;
				else
				{
					Log.e(TAG,"Failed to get USB endpoint 2 (input)!");
					return false;
				}
			}
			else
			{
				Log.e(TAG,"Failed to get USB endpoint 1 (output)!");
				return false;
			}
		}
		else
		{
			Log.e(TAG,"Failed to get USB endpoint 0 (control)!");
			return false;
		}	
	}

    public UsbDevice MBUSB_Get_MBUSBdevice()
    {//get device 
    	return MBUSBdevice;
    }

	public void MBUSB_Set_MBUSBdevice(UsbDevice USBdev)
	{//Set device
		MBUSBdevice = USBdev;
	}

	public boolean MBUSB_Is_MBUSBDevOpen()
	{//Is Device opened.
		return MBUSBDevOpen;
	}

	public boolean MBUSB_MBUSBIsThreadStop()
	{//Is thread stoped.
		return MBUSBStopThread;
	}

	public void MBUSB_StopMBUSBThread()
	{//Stop thread.
		MBUSBStopThread = true;
	}

	public void MBUSB_Set_MBUSBManager(UsbManager USBMgr)
	{//Save the manager.
		MBUSBManager = USBMgr;
	}

	public UsbManager MBUSB_Get_MBUSBManager()
	{//Get manager.
		return MBUSBManager;
	}

	/**
	 * Returns false and does nothing if the device is not open. Otherwise the stop flag is set
	 * before the request is cancelled, so the woken reader leaves its loop, and the interfaces are
	 * released only after the reader reports it has ended.
	 */
	public boolean MBUSB_CloseDevice()
	{//Do the process to close device.
		if(MBUSBDevOpen == true)
		{
			MBUSBStopThread = true;
			if(MBUSBUsbRequest != null)
			{
				// Cancelling makes requestWait in run() return so the reader sees the stop flag;
				// if no reader was started, the request is null and there is nothing to wait for.
				MBUSBUsbRequest.cancel(); 
				while(MBUSBThreadend == false && !MBUSBThreadend)
				{}//Wait threadend.
			}
			MBUSBConnection.releaseInterface(MBUSBIntf_Ctrl);
			MBUSBConnection.releaseInterface(MBUSBIntf_Bulk);
		    MBUSBConnection.close();
		    // Runs last and also clears MBUSBDevOpen, so any stream call after this throws
		    // IOException.
		    MBUSB_ParaInit();
		    Log.d(TAG, "Device closed");
		    return true;
		}
		return false;
	}

	/**
	 * Returns false if the device is already open. Endpoints are checked before a connection is
	 * opened, so an unsuitable device is rejected early; any exception while opening or claiming
	 * is logged, leaves the connection null and returns false.
	 */
	public boolean MBUSB_openDevice() 
	{
        Log.d(TAG, "Open Device... ");
        if(MBUSBDevOpen == false)
        {
		    try
		    {
			    UsbDeviceConnection MBUSBCon;
	    	    if(!MBUSB_Init())
	    	    	return false;
	    	    MBUSBCon = MBUSBManager.openDevice(MBUSBdevice);	    	    
	    	    // Passing true for force lets Android detach a kernel driver bound to the
	    	    // interface.
	    	    MBUSBCon.claimInterface(MBUSBIntf_Ctrl, true);
	    	    MBUSBCon.claimInterface(MBUSBIntf_Bulk, true);
				MBUSBConnection = MBUSBCon;
			    // Reads the device's current line coding into MBUSBPortSetting so the getters
			    // below can log it.
			    MBUSBConnection.controlTransfer(GET_LINE_CODING_REQUEST_TYPE,
		                                    	GET_LINE_CODING, 0, 0, MBUSBPortSetting, 7,USB_TIMEOUT);
			    Log.d(TAG, "Current serial configuration: Baudrate " +  MBUSB_getBaudRate() + ", Stopbits " +  MBUSB_getStopbits() + ", Parity " +  MBUSB_getParity() + ", Databits " +  MBUSB_getDatabits());
		        Log.d(TAG, "Device opening... ");
		        MBUSBDevOpen = true;
		        // Resets per-open state so a reader started afterwards begins with an empty ring
		        // buffer and a cleared stop flag.
		        MBUSBUsbRequest = null; MBUSBStopThread = false; MBUSBGetBuf = false; MBUSB_BufHead= 0; MBUSB_BufTail= 0;
				return true;
		    }
		    catch (Exception e)
		    {
			    Log.e(TAG, "Exception: " + e.getMessage());
			    MBUSBConnection = null;
			    return false;
		    }
        }
		return false;
	}
	
	public int MBUSB_getBaudRate() 
	{
        //baudrate: bytes 0-3 of the line coding, little endian
        ByteBuffer bb = ByteBuffer.wrap(MBUSBPortSetting);
        // The order must be set before asIntBuffer, because the view takes the buffer's order when
        // it is created; bytes 80 25 00 00 (hex) then read as 0x2580, which is 9600.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return bb.asIntBuffer().get(0);
	}

    /**
     * Codes 0, 1 and 2 become "1", "1.5" and "2"; any other value gives an empty string.
     */
    public String MBUSB_getStopbits()
    {
    	String sb_read = "";
		//stopbits: byte 4 of the line coding
		switch(MBUSBPortSetting[4])
		{
		case 0:
			sb_read = "1";
			break;
		case 1:
			sb_read = "1.5";
			break;
		case 2:
			sb_read = "2";
			break;
		default:
			break;
		}
		return sb_read;
    }

    /**
     * Codes 0, 1 and 2 become "NONE", "ODD" and "EVEN"; any other value gives an empty string.
     */
    public String MBUSB_getParity() 
    {
    	String p_read = "";
        //parity: byte 5 of the line coding
		switch(MBUSBPortSetting[5])
		{
		case 0:
			p_read = "NONE";
			break;
		case 1:
			p_read = "ODD";
			break;
		case 2:
			p_read = "EVEN";
			break;
		default:
			break;
	    }
		return p_read;
    }

    /**
     * Returns the raw byte as read, so 8 means eight data bits; no range check is made.
     */
    public int MBUSB_getDatabits() 
    {
        //databits: byte 6 of the line coding
		return MBUSBPortSetting[6];
    }

    /**
     * Each call returns a new stream with its own staging buffer of one max packet from the
     * bulk-in endpoint. Bytes left over from one bulkTransfer are served to later reads before
     * another transfer is made.
     */
    public InputStream MBUSB_InputStream()
    {
    	InputStream in = new InputStream()
        {
                int PacketSize = MBUSBEp2.getMaxPacketSize();
                byte[] readBuffer = new byte[PacketSize];
                int bytesRead = 0;
                // readPos starts above bytesRead-1, which forces a transfer on the first read;
                // afterwards it is the next unread index in readBuffer.
                int readPos = 1;

                @Override
                public int read() throws IOException 
                {
                    synchronized (this)
                    {
                    	int retVal = -1;
                		if(!MBUSBDevOpen)
                			throw new IOException("Connection fail");
                        if(readPos > bytesRead-1)
                        {
                            // Timeout 0 makes this call wait until the device sends data.
                            bytesRead = MBUSBConnection.bulkTransfer(MBUSBEp2, readBuffer, PacketSize, 0);
                            if (bytesRead > 0) 
                            	readPos = 0;
                        }
                        if (bytesRead > 0)
                        {
                            // The mask keeps a data byte 0xFF from being returned as -1, the
                            // end-of-stream value; -1 is returned only when the transfer yields no
                            // bytes.
                            retVal = readBuffer[readPos] & 0xFF;
                            readPos = readPos + 1;
                        }                            
                        return retVal;
                    }
                }

                @Override
                public int read(byte[] buffer, int offset, int length) throws IOException, IndexOutOfBoundsException 
                {
                    synchronized (this)
                    {
                        // Keeps transferring until length bytes are gathered or a transfer returns
                        // nothing within USB_TIMEOUT, then returns the count, which may be 0. With
                        // 64-byte packets and length 100, a full packet and then 36 bytes of a
                        // second are copied, and that packet's other 28 bytes stay for the next
                        // call.
                        int totalBytesRead = 0;
                		if(!MBUSBDevOpen)
                			throw new IOException("Connection fail");
                        // if offset/lenght as invalid
                        if (offset < 0 || length < 0 || (offset + length) > buffer.length) 
                            throw new IndexOutOfBoundsException();
                        while (totalBytesRead < length) 
                        {
                            if(readPos > bytesRead-1)
                            {
                                bytesRead = MBUSBConnection.bulkTransfer(MBUSBEp2, readBuffer, PacketSize, USB_TIMEOUT); 
                                if (bytesRead > 0) 
                                	readPos = 0;
                            }
                            if (bytesRead > 0) 
                            {
                                // copy no more than the caller still wants
                                int copyLen = Math.min(bytesRead - readPos, length - totalBytesRead);
                                System.arraycopy(readBuffer, readPos, buffer, offset, copyLen);
                                offset += copyLen; totalBytesRead += copyLen; readPos += copyLen;
                            } 
                            else 
                                break;
                        }
                        return totalBytesRead;
                    }
                }
        };
        return in;
    }

    /**
     * Each call returns a new stream that writes to the bulk-out endpoint; a write throws
     * IOException when the device reports fewer bytes sent than requested.
     */
    public OutputStream MBUSB_OutputStream()
    {
        OutputStream out = new OutputStream() 
        {
            @Override
            public void write(int oneByte) throws IOException 
            {
                synchronized (this) 
                {
            		if(!MBUSBDevOpen)
            			throw new IOException("Connection fail");
            		// Write single byte
                    byte[] writeBuffer = { (byte) oneByte };
                    // Timeout 0 makes this wait until the device takes the byte; a result below 1
                    // means the transfer failed.
                    int bytesWritten = MBUSBConnection.bulkTransfer(MBUSBEp1, writeBuffer, 1, 0);
                    Log.d(TAG, "Bytes written: " + bytesWritten);
                    if (bytesWritten < 1)
                        throw new IOException("BulkWrite failed - written: " + bytesWritten);
                }
            }

            @Override
            public void write(byte[] buffer, int offset, int count) throws IOException, IndexOutOfBoundsException 
            {
                synchronized (this) 
                {
            		int PacketSize = MBUSBEp1.getMaxPacketSize();
            		byte[] writeBuffer = new byte[PacketSize];
            		if(!MBUSBDevOpen)
            			throw new IOException("Connection fail");
                     // if offset / count as invalid
                     
                     if (offset < 0 || count < 0 || (offset + count) > buffer.length) 
                         throw new IndexOutOfBoundsException();
                     // Splits count into packet-sized transfers: with a 64-byte max packet and
                     // count 150 this gives 2 full transfers and a rest of 22, so 3 transfers of
                     // 64, 64 and 22 bytes. A count of 0 makes no transfer.
                     int numTransfers = count / PacketSize;
                     int rest = count % PacketSize;
                     
                     if (rest > 0) 
                         numTransfers++;
                     
                     for (int i = 0; i < numTransfers; i++)
                     {
                         // Offset moves by the full packet size before the last transfer's size is
                         // shrunk, so each transfer starts right after the previous one.
                         if(i != 0) offset += PacketSize;
                         // On the last pass PacketSize becomes the remainder: 150 - 2*64 = 22,
                         // while an exact multiple such as 128 keeps 64.
                         if(i == numTransfers-1) PacketSize = count-((numTransfers-1)*PacketSize);
                         // simple copy the content of the buffer to the writeBuffer
                         System.arraycopy(buffer, offset, writeBuffer, 0, PacketSize);
                         // Write data
                         int bytesWritten = MBUSBConnection.bulkTransfer(MBUSBEp1, writeBuffer, PacketSize, USB_TIMEOUT);
                         Log.d(TAG, "Bytes written: " + bytesWritten);
                         if (bytesWritten != PacketSize)
                             throw new IOException("BulkWrite failed - count: " + PacketSize + " written: " + bytesWritten);
                     }
                 }
            }
       };
       return out;
    }
    
	/**
	 * Locks this instance, the same lock MBUSB_GetBufFlag uses.
	 */
	private void MBUSB_SetBufFlag(boolean writeflag)
	{
		synchronized (this)
		{
			MBUSBGetBuf = writeflag;
		}
	}
	
	public boolean MBUSB_GetBufFlag()
	{
		synchronized (this)
		{
			return MBUSBGetBuf;
		}
	}
	
	/**
	 * Called from run() with the request buffer, whose position gives the number of bytes to
	 * append at the tail. Data that would pass the end is split: with tail 120 and 16 bytes, 8 go
	 * to 120-127, the tail resets to 0 and the other 8 go to 0-7, leaving tail 8. Exceptions are
	 * logged and do not reach the reader thread.
	 */
	public void MBUSB_PackingData(ByteBuffer data)
	{
		//Save datas to read buffer.
        try
        {
        	int datalen = data.position(); //last position.
        	int dataoffset = 0;
        	if((MBUSB_BufTail+datalen) > MBUSB_BufLen) //If totail then need load head.
        	{
        		dataoffset = MBUSB_BufLen - MBUSB_BufTail; //Two steps.
        		System.arraycopy(data.array(), 0, MBUSBreadBuffer, MBUSB_BufTail, dataoffset);
        		datalen -= dataoffset; //head to totail
        		MBUSB_BufTail = 0; //start write from buffer begin.
        	}
        	System.arraycopy(data.array(), dataoffset, MBUSBreadBuffer, MBUSB_BufTail, datalen);
        	MBUSB_BufTail += datalen;
        	// Wraps a tail that lands exactly on the end: tail 112 plus 16 bytes is not split,
        	// reaches 128 and becomes 0.
        	if(MBUSB_BufTail >= MBUSB_BufLen)
        		MBUSB_BufTail = 0;
        	MBUSB_SetBufFlag(true); //Set buf flag
        }
        catch (Exception e)
        {
		    Log.e(TAG, "Exception: " + e.getMessage());
        }
	}
	
	/**
	 * Returns the bytes between head and tail as a new array and moves head to the tail snapshot,
	 * or returns null when nothing is pending or an exception occurs. Reading the tail once into
	 * bTail means bytes the reader adds during the copy are left for the next call.
	 */
	public byte[] MBUSB_GetData()
	{
        try
        {
        	//wait while the read thread is filling the buffer
        	while(MBUSBreadBufint == true && MBUSBDevOpen == true);

        	int bTail = MBUSB_BufTail;
        	if(MBUSB_BufHead != bTail) //more data need to load.
        	{
        		int srcdataoffset = MBUSB_BufHead;
        		int dstdataoffset = 0;
        		int datalen;
        		boolean twostep = false;
        		MBUSB_SetBufFlag(false);
        		if(MBUSB_BufHead < bTail) //simple copy.
        			datalen = bTail-MBUSB_BufHead;
        		else //two steps.
        		{
        			// Wrapped case: with head 120 and tail 8 the length is (128-120)+8 = 16,
        			// copied as 8 bytes from the end and then 8 from the start.
        			datalen = (MBUSB_BufLen-MBUSB_BufHead) + bTail;
        			twostep = true;
        		}
        		byte[] outData = new byte[datalen];
        		if(twostep) //copy up to the buffer end first.
        		{
        			System.arraycopy(MBUSBreadBuffer,srcdataoffset,outData,dstdataoffset,MBUSB_BufLen-MBUSB_BufHead);
        			srcdataoffset = 0;
        			dstdataoffset = MBUSB_BufLen-MBUSB_BufHead;
        			datalen -= dstdataoffset;
        		}
        		System.arraycopy(MBUSBreadBuffer,srcdataoffset,outData,dstdataoffset,datalen);
        		MBUSB_BufHead = bTail; //Update head position.
        		return outData;
        	}
        }
        catch (Exception e)
        {
		    Log.e(TAG, "Exception: " + e.getMessage());
        }
        return null;
	}
    /**
     * Allocates one max-packet buffer and a single UsbRequest, reused for every read; each pass
     * queues the request on Ep2 and blocks in requestWait. Data is packed only if no stop was
     * asked and the returned request is for Ep2, so a request cancelled by MBUSB_CloseDevice is
     * not stored.
     */
    @Override
    public void run() 
	{//Thread for read.
    	ByteBuffer readBuffer = ByteBuffer.allocate(MBUSBEp2.getMaxPacketSize());
    	UsbRequest chkRequest = null;
    	MBUSBThreadend = false;
    	// Kept in the shared field so MBUSB_CloseDevice can cancel it.
    	MBUSBUsbRequest = new UsbRequest();
    	MBUSBUsbRequest.initialize(MBUSBConnection,MBUSBEp2);
        while(MBUSBStopThread == false)
    	{
		    //queue a request on the reading endpoint
    		MBUSBUsbRequest.queue(readBuffer, MBUSBEp2.getMaxPacketSize());
			chkRequest = MBUSBConnection.requestWait(); //if no data then wait.
    		if(MBUSBStopThread == false && chkRequest != null && chkRequest.getEndpoint() == MBUSBEp2)			
    		{
    			Log.e(TAG,"get msg");
    			// Raised around the copy so MBUSB_GetData waits instead of reading a tail in
    			// mid-update.
    			MBUSBreadBufint = true;
    			MBUSB_PackingData(readBuffer);
    			MBUSBreadBufint = false;
    		}
    	}
        // Closes the request before setting the end flag, so MBUSB_CloseDevice releases the
        // interfaces only after the request is gone.
        MBUSBUsbRequest.close();
        MBUSBThreadend = true;
    	MBUSBreadBufint = false;
    }
    
}
