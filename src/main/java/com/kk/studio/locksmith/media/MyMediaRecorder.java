/*
 * Records microphone audio into a given file as AAC in an MPEG-4 container and reports the outcome
 * to a Handler with LocalConstants message codes. The work goes through an inner MediaRecorder
 * held in a field rather than through the inherited one. startRecord releases any previous
 * recorder, configures a new one in init and starts it. stopRecord keeps recordings of at least
 * three seconds by appending a FileBean to the caller's list. init and stopRecord use the file,
 * handler and list, so the five-argument constructor must be used before recording.
 */
package com.kk.studio.locksmith.media;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import com.kk.studio.locksmith.utils.LocalConstants;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class MyMediaRecorder extends MediaRecorder{

    private String mFilePath;

    private long startTime;

    private long endTime;
    
    private Context mContext;

    private MediaRecorder mMediaRecorder;

    //语音文件
    private File mAudioFile;

    private Handler mHandler;
    
    private List<FileBean> mDataList;

    public MyMediaRecorder(Context context){
        this.mContext = context;
    }

    //初始化
    public MyMediaRecorder(Context context,String filePath,File audioFile,Handler handler,List<FileBean> dataList){
        this.mContext = context;
        this.mFilePath = filePath;
        this.mAudioFile = audioFile;
        this.mHandler = handler;
        this.mDataList = dataList;
    }

    //初始化MediaRecorder
    private void init(){
        //实例化一个录音对象
        if(mMediaRecorder == null){
            mMediaRecorder = new MediaRecorder();
        }else{
            mMediaRecorder.reset();
        }

        //创建音频文件
        mAudioFile.getParentFile().mkdirs();

        try{
            // If the file already exists this returns false without throwing, and the existing
            // file is still used as the output path.
            mAudioFile.createNewFile();

            //设置录音的声音来源
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            //设置录音的格式
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            //设置录音的采样率，影响到录音的质量
            mMediaRecorder.setAudioSamplingRate(44100);
            //设置录音的编码格式
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            //设置录音的比特率，和音频的采样率类似，也是影响录音的音质
            mMediaRecorder.setAudioEncodingBitRate(96000);
            //设置录音的保存路径
            mMediaRecorder.setOutputFile(mAudioFile.getAbsolutePath());
        }catch (Exception e){
            e.printStackTrace();
            releaseRecorder();
            recordFail();
        }

    }

    //开始录制
    public void startRecord(){
        //先释放获取的录音对象
        releaseRecorder();

        try {
            init();
            // When configuration throws, init releases the recorder and reports RECORD_FAIL,
            // leaving the field null, so the method stops here instead of calling prepare.
            if(mMediaRecorder == null){
                return;
            }
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            //记录开始录制的时间
            startTime = System.currentTimeMillis();
        } catch (IOException e){
            e.printStackTrace();
            releaseRecorder();
            recordFail();
        }
    }

    //停止录制
    public void stopRecord(){
        if(mMediaRecorder != null){
            mMediaRecorder.reset();
           
            endTime = System.currentTimeMillis();

            //计算时间，精确到秒  int
            int time = (int)((endTime - startTime) / 1000);
             
            // Whole seconds come from integer division: 2999 ms gives 2 and counts as too short,
            // while 3000 ms gives 3 and is kept.
            if(time >=3 ) {
                FileBean bean = new FileBean();
                bean.setFile(mAudioFile);
                bean.setFileLength(time);
                // The bean is added before the message is sent, so a handler reading the list
                // finds the new entry.
                mDataList.add(bean);
                mHandler.sendEmptyMessage(LocalConstants.RECORD_SUCCESS);
            }
            else 
            {
                //录制时间不足三秒，文件置空，文件不保存
                mAudioFile = null;
                mHandler.sendEmptyMessage(LocalConstants.RECORD_TOO_SHORT);
            }
            //释放录音对象
            releaseRecorder();
        }
    }

    //释放录音对象
    public void releaseRecorder(){
        // The recorder is null-checked and then set to null, so calling this again, or before any
        // recording, does nothing.
        if(mMediaRecorder != null){
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    //设置录音失败时
    private void recordFail(){
        mAudioFile = null;
        mHandler.sendEmptyMessage(LocalConstants.RECORD_FAIL);
    }


}
