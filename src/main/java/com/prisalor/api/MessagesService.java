package com.prisalor.api;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MessagesService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
