// WebActivity registers window.LocationObject with getAppName() and getCompanyName()
var app = '', company = '';
if (window.LocationObject) {
    app = window.LocationObject.getAppName() || '';
    company = window.LocationObject.getCompanyName() || '';
}
var names = document.querySelectorAll('.app'), i;
for (i = 0; i < names.length; i++) names[i].textContent = app;
names = document.querySelectorAll('.company');
for (i = 0; i < names.length; i++) names[i].textContent = company;
