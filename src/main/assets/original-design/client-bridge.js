// Bridge between the page and the app: the app calls window.chegaClient.sync(snapshot),
// setTheme(id) and backToVpn(); the page sends {action, id} as JSON to ChegaAndroid.dispatch.
(function () {
  var themes = ["music", "light", "dark"];
  var state = { servers: [] };
  var showServers = false;
  var $ = function (id) { return document.getElementById(id); };

  function send(action, id) {
    var message = { action: action };
    if (id != null) message.id = id;
    if (window.ChegaAndroid) window.ChegaAndroid.dispatch(JSON.stringify(message));
  }

  function setScreen(servers) {
    if (showServers === servers) return;
    showServers = servers;
    send("Screen", servers ? "servers" : "vpn");
    draw();
  }

  function draw() {
    var s = state, telegram = s.protocol === "telegram", list = showServers || telegram;
    document.documentElement.dataset.phase = s.phase || "idle";
    $("vpn").hidden = list;
    $("servers").hidden = !list;
    $("back").hidden = telegram;
    $("status").textContent = { idle: "Не подключён", connecting: "Подключение…", online: "Подключён" }[s.phase] || "Не подключён";
    $("power").textContent = { idle: "Подключить", connecting: "Отменить", online: "Отключить" }[s.phase] || "Подключить";
    $("ip").textContent = "IP  " + (s.ip || "—");
    $("hint").textContent = s.hint || "";
    $("download").textContent = s.download || "—";
    $("upload").textContent = s.upload || "—";
    $("refresh").dataset.action = s.hasSubscription ? "RefreshSubscription" : "AddSubscription";
    $("add").hidden = !!s.hasSubscription;
    $("apps").textContent = (s.route === "selected" ? "Приложения через VPN" : "Приложения мимо VPN") + " (" + (s.appCount || 0) + ")";
    document.querySelectorAll("[data-protocol]").forEach(function (b) { b.classList.toggle("on", b.dataset.protocol === s.protocol); });
    document.querySelectorAll("[data-route]").forEach(function (b) { b.classList.toggle("on", b.dataset.route === (s.route || "all")); });
    var selected = null, list$ = $("list");
    list$.textContent = "";
    s.servers.forEach(function (server) {
      if (server.id === s.selectedServerId) selected = server;
      var b = document.createElement("button"), name = document.createElement("span"), ping = document.createElement("span"), city = document.createElement("small");
      b.type = "button";
      b.className = server.id === s.selectedServerId ? "on" : "";
      if (server.wave) b.style.borderColor = server.wave;
      name.className = "name";
      name.textContent = server.name || "";
      city.className = "city";
      city.textContent = server.city || "";
      name.appendChild(city);
      ping.textContent = server.ping || "";
      b.appendChild(name);
      b.appendChild(ping);
      b.addEventListener("click", function () {
        send("SelectServer", server.id);
        if (!telegram) setScreen(false);
      });
      var li = document.createElement("li");
      li.appendChild(b);
      list$.appendChild(li);
    });
    $("empty").hidden = s.servers.length > 0;
    $("empty").textContent = s.hint || "Список серверов пуст";
    $("selected").textContent = selected ? selected.name + "  " + (selected.ping || "") + "  ›" : "Выбрать сервер  ›";
  }

  window.chegaClient = {
    sync: function (snapshot) {
      state = snapshot || {};
      state.servers = state.servers || [];
      draw();
    },
    setTheme: function (id) {
      if (themes.indexOf(id) >= 0) document.documentElement.dataset.theme = id;
    },
    backToVpn: function () { setScreen(false); }
  };

  document.addEventListener("click", function (e) {
    var b = e.target.closest("button[data-action]");
    if (b && !b.closest("#list")) send(b.dataset.action);
  });
  $("selected").addEventListener("click", function () { setScreen(true); });
  $("back").addEventListener("click", function () { setScreen(false); });
  $("theme").addEventListener("click", function () {
    var next = themes[(themes.indexOf(document.documentElement.dataset.theme) + 1) % themes.length];
    window.chegaClient.setTheme(next);
    send("Theme", next);
  });
  draw();
  send("Ready");
})();
