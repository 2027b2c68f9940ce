package com.kk.studio.locksmith.netWorkListen;

public interface NetEvent {

	public void onNetChange(int netMobile);
}
