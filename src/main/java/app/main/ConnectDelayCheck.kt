package app.main

import I2.E_2
import com.zenmefen.vpn.MainActivity

// Waits up to 10 seconds for the server list; connects if it arrived in time.
internal suspend fun ConnectDelayCheck(activity: MainActivity) = with(activity) {
    // A null result prompts the user to pick a server instead of connecting.
    if (E_2.C(10000L) { ServerListLoader(activity) } != null) connectVpn()
    else viewModel.showMessage("Выберите сервер для подключения")
}
